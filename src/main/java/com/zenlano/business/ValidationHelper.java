/*
 * Collects validation messages with severity, priority and an optional control ID, tracking the
 * worst severity added since the last clear. The internal list keeps insertion order, while
 * getValidationMessages returns a sorted copy, most severe first and then highest priority.
 */
package com.zenlano.business;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ValidationHelper {

    private ArrayList<ValidationMessage> _messageList = new ArrayList<ValidationMessage>();
    /**
     * Starts at UNKNOWN (0), so the first real severity added replaces it; clear resets it to
     * UNKNOWN.
     */
    private SeverityLevel _worstSeverity = SeverityLevel.UNKNOWN;

    /**
     * Control ID given to messages added through addMessage, which are not tied to a control.
     */
    public static final int UNSPECIFIED_CONTROL_ID = -1;

    public enum SeverityLevel {
        UNKNOWN(0),  // Not a real severity level
        Warning(1),
        InteractiveError(2),
        Error(3),
        Critical(4);

        public final int Value;

        SeverityLevel(int val){
            this.Value = val;
        }
    }


    public static class ValidationMessage
    {
        public final String Message;
        public final SeverityLevel Severity;
        public final int Priority;
        public final int ControlID;

        public ValidationMessage(String message, SeverityLevel severity, int priority, int controlID)
        {
            Message = message;
            Severity = severity;
            Priority = priority;
            ControlID = controlID;
        }
    }

    public void addMessage(String msg, SeverityLevel severity, int priority)
    {
        _messageList.add(new ValidationMessage(msg, severity, priority, UNSPECIFIED_CONTROL_ID));
        if (_worstSeverity.Value < severity.Value)
        {
            _worstSeverity = severity;
        }
    }

    public void addMessage(String msg, SeverityLevel severity)
    {
        // Messages added without a priority get 0, so any positive priority sorts ahead of them
        // within the same severity.
        addMessage(msg, severity, 0);
    }

    public void addMessageForControl(String msg, SeverityLevel level, int priority, int controlID)
    {
        _messageList.add(new ValidationMessage(msg, level, priority, controlID));
        if (_worstSeverity.Value < level.Value)
        {
            _worstSeverity = level;
        }
    }

    public void addMessageForControl(String msg, SeverityLevel level, int controlID)
    {
        addMessageForControl(msg, level, 0, controlID);
    }

    public int getMessageCount() 
    { 
        return _messageList.size(); 
    }
    
    public void clear() 
    { 
    	_messageList.clear();
        _worstSeverity = SeverityLevel.UNKNOWN;
    }

    public SeverityLevel getWorstSeverityLevel() 
    { 
        return _worstSeverity; 
    }

    public ValidationMessage[] getValidationMessages() 
    {

        ValidationMessage[] msgs =
                new ValidationMessage[_messageList.size()];

        _messageList.toArray(msgs);

        // A new array is sorted on each call and the list itself is left untouched; Arrays.sort on
        // objects is stable, so messages with equal severity and priority keep their insertion
        // order.
        Arrays.sort(msgs, new ValidationMessageComparator());
        return msgs;
    }

    private static class ValidationMessageComparator implements Comparator<ValidationMessage>, Serializable {
		
		private static final long serialVersionUID = 4207533909105833579L;

		@Override
		public int compare(ValidationMessage x, ValidationMessage y) {
			// Returns 1 when x ranks lower, so the order is descending. Example: Error priority 1,
			// Warning priority 5 and Error priority 3 sort to Error 3, Error 1, Warning 5.
			return x.Severity.Value < y.Severity.Value ? 1 :
				   x.Severity.Value > y.Severity.Value ? -1 :
						   x.Priority < y.Priority ? 1 :
						   x.Priority > y.Priority ? -1 : 0;
			
		}       
    }

}
