package com.zenlano.pc.interfaces.formrunner;

import java.util.List;

/**
 * Interface for loading answers either from the database or to load answers that are from imported data (that have not yet been saved)
 */
public interface ILoadFormRunnerAnswers {
    /**
     * The forceLoad flag and the question ID list narrow which saved answers are loaded.
     */
    List<AnsweredQuestion> loadSavedAnswers(final List<Integer> questionIDs, final boolean forceLoad);
    List<AnsweredQuestion> loadSavedAnswers();
    
    /**
     * Selects which cache an implementation uses. NoCache means no cache lookup is allowed.
     */
    enum CacheType
    {
        Normal,
        Wounds,
        NoCache
    }
    
    CacheType getCacheType(); // if you're not caching you CAN NOT look in the cache ever
    
}
