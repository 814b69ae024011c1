package com.zenlano.interfaces

interface IJsonWrapperFactory {
    /**
     * Returns a [IJsonWrapper] that wraps the given item
     */
    fun createInstance(item: Any?): IJsonWrapper

    companion object {
        /**
         * Returns true if the given Factory can create an instance of a given item
         */
        fun canCreateInstance(factory: IJsonWrapperFactory?, itemToConvertToJson: Any): Boolean {
            // A missing factory simply counts as unable to wrap the item.
            if (factory == null)
                return false

            // Probes by actually building a wrapper and discarding it, so any side effects of
            // createInstance happen here too, and every Throwable, including Errors, is read as
            // not supported.
            return try {
                // Try to create an instance of a json wrapper
                factory.createInstance(itemToConvertToJson)

                // The json wrapper has been successfully created
                true
            } catch (e: Throwable) {
                // An error has occurred when creating the json wrapper
                // -> The given factory is not able to create an instance with the given item
                false
            }
        }
    }
}
