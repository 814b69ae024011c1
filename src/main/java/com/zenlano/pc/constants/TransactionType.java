package com.zenlano.pc.constants;

import com.zenlano.core.Logger;

/**
 * Transaction types
 */
public enum TransactionType
{
    /** Records that have been added after the last homecare pull. */
    Add ('A'),
    
    /** Records that have been deleted. */
    Delete('D'),
    
    /** Records that have existed at the last homecare pull and have been changed. */
    Update('U'),
    
    /** Records that have existed at the last homecare pull and have not been
     * changed (This is the default setting). */
    Unchanged('S');
    
    /**
     * The message shown when serverTransactionIsPending blocks an edit.
     */
    public static final String serverTransactionIsPendingMessage = "This item cannot be modified due to pending changes made in a previous visit.";
    
    public final char Code;
    
    TransactionType(char code)
    {
        Code = code;
    }
    
	/**
	 * Never returns null. A null code logs and returns Add, and an unrecognized code returns Add
	 * silently.
	 */
	public static TransactionType transTypeDBStringToEnum(final Character transtypeDBString)
	{
		if (transtypeDBString == null)
		{
			Logger.info("TransactionType", "transtypeDBString was null, returning ADD");
			return Add;
		}

		TransactionType[] allTypes = TransactionType.values();
		for (TransactionType t : allTypes)
		{
			if (t.Code == transtypeDBString.charValue())
			{
				return t;
			}
		}

		return Add;
	}
	
	/** Returns {@link #Update} if currentTranstype is {@link #Unchanged}, 
	 * otherwise returns currentTranstype.
	 * @param currentTranstype
	 * @return Update if currentTranstype is Unchanged, currentTranstype otherwise.
	 */
	public static TransactionType evalTranstypeForUpdate(TransactionType currentTranstype) {
		// A null argument returns null, because only Unchanged is remapped.
		return ((currentTranstype == Unchanged) ? TransactionType.Update : currentTranstype);
	}

	/** Character overload of {@link #evalTranstypeForUpdate(TransactionType)}
	 * @see #evalTranstypeForUpdate(TransactionType)
	 * @param currentTranstype
	 * @return Update if currentTranstype is Unchanged, currentTranstype otherwise.
	 */
	public static TransactionType evalTranstypeForUpdate(final Character currentTranstype) {
		// A null or unknown code is first mapped to Add, so the result is Add.
		return evalTranstypeForUpdate(transTypeDBStringToEnum(currentTranstype));
	}
	
	/** Returns true if the transaction type is {@link #Unchanged} AND the ProcessID is null 
	 * or -1.
	 * @param transtype
	 * @param ProcessID
	 */
	public static boolean serverTransactionIsPending(TransactionType transtype, final Integer ProcessID)
	{
		// Pending means Unchanged with no process id, where null or -1 both mean none.
		return (transtype == TransactionType.Unchanged && (ProcessID == null || ProcessID == -1));
	}

	/** Character overload of {@link #serverTransactionIsPending(TransactionType, Integer)}
	 * @param transtype
	 * @param ProcessID
	 */
	public static boolean serverTransactionIsPending(final Character transtype, final Integer ProcessID) {
		// A null or unknown code maps to Add, which is never pending.
		return serverTransactionIsPending(transTypeDBStringToEnum(transtype), ProcessID);
	}
	
    /**
     * Compare this transaction type with the given character
     * transaction type code. Null-safe.
     * @param cd the character code to compare to
     * @return equality
     */
    public boolean equals(final Character cd) {      
        // This overloads equals for a Character and does not override Object.equals. A null
        // argument returns false.
        return ((cd != null) && this.Code == cd.charValue());
    }
}
