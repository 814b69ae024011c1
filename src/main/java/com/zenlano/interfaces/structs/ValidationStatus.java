package com.zenlano.interfaces.structs;

/**
 * The different possible statuses when trying to save data.
 */
public enum ValidationStatus
{
    /**
     * The result is OK.
     */
    VALIDATION_OK(0),
    
    /**
     * The result is OK with cautions.
     */
    VALIDATION_WARNING(1),
    
    /**
     * The data is not valid.
     */
    VALIDATION_HARD_STOP(2);
    
    /**
     * Severity orders the statuses: OK 0, WARNING 1, HARD_STOP 2.
     */
    private final int _severity;
    
    public int get_severity() {
		return _severity;
	}
	ValidationStatus(int severity) {
    	_severity = severity;
    }
	
	/**
	 * Strict comparison, so equal statuses are never worse than each other; for example, WARNING
	 * is worse than OK but not worse than WARNING.
	 */
	public boolean isWorseThan(ValidationStatus vs2) {
		return this.get_severity() > vs2.get_severity();
	}
}
