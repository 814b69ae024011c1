/*
 * ClassCastException whose message names the presenter ID, the offending object's actual class and
 * the accepted classes; the constructor builds it through the public static buildMsg.
 */
package com.zenlano.interfaces.exceptions;

public class HControlCastException extends ClassCastException
{

    private static final long serialVersionUID = 5428852205307291494L;


    public HControlCastException(int presenterID,
                                 Object offendingObject,
                                 Class<?>... acceptableType)
    {
        super(buildMsg(presenterID, offendingObject, acceptableType));
    }


    public static String buildMsg(int presenterID,
                                  Object offendingObject,
                                  Class<?>... acceptableType)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Presenter ID ").append(presenterID);
        // offendingObject must be non-null, since getClass is called on it.
        builder.append(" is type ").append(offendingObject.getClass().getSimpleName());
        builder.append(" but must be of type: ");
        // For ID 7, a String and Integer.class, this gives "Presenter ID 7 is type String but must
        // be of type: Integer, ".
        for (Class<?> c : acceptableType)
        {
            builder.append(c.getSimpleName()).append(", ");
        }

        return builder.toString();
    }
}
