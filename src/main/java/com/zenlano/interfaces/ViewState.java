package com.zenlano.interfaces;

/**
 * This is the state of the ViewPort and is used by the UIWindow to determine
 * how the Activity should respond to a change in state.
 * 
 */
public enum ViewState
{
   /**
    * Indicates that the ViewPort is "active" and visible to the user. This
    * triggers a "show" on the UIWindow
    */
   Active,

   /**
    * Indicates that the ViewPort has a child ViewPort active is now active so
    * this one is set to "inactive". This triggers a "hide" on the UIWindow
    */
   WithChild,

   /**
    * Indicates that the ViewPort has been closed. The Activity is now in a
    * pending closed state. Any further calls are reflected in the return values
    * of the method calls.
    */
   Closed;
}
