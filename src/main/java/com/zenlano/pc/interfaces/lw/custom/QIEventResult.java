/*
 * Bundles a QI event, a string id and a date as one search result. Values are set once in the
 * constructor and exposed only through getters.
 */
package com.zenlano.pc.interfaces.lw.custom;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.QIEvent;

/// <summary>
    /// Container for Search results
    /// </summary>
    public class QIEventResult
    {
        private QIEvent _qiEvent;
        /**
         * The id is kept as a String and passed through unchanged.
         */
        private String _id;
        private HDateTime _date;
        
        public QIEventResult(QIEvent qiEvent, String id, HDateTime date)
        {
            _qiEvent = qiEvent;
            _id = id;
            _date = date;
        }

        // Public properties
        public QIEvent getQIEvent()
        {
            return _qiEvent;
        }

        public String getID()
        {
            return _id;
        }

        public HDateTime getDate()
        {
            return _date;
        }

    }
