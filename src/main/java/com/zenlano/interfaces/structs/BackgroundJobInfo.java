/*
 * Tracks one background job's user and job ids, which are fixed at construction, along with a
 * status that setStatus may replace at any time.
 */
package com.zenlano.interfaces.structs;

import com.zenlano.interfaces.constants.BackgroundJobStatus;

/*
This represents the control info of a job running in the background.
 */
public final class BackgroundJobInfo
{
    private final int _userId;
    private final int _jobId;
    /**
     * The only mutable field. It starts as the constructor's initial status, which may be null.
     */
    private BackgroundJobStatus _status;

    public BackgroundJobInfo(int userId, int jobId, BackgroundJobStatus initialStatus)
    {
        _userId = userId;
        _jobId = jobId;
        _status = initialStatus;
    }

    public void setStatus(BackgroundJobStatus status)
    {
        _status = status;
    }
    public BackgroundJobStatus getStatus()
    {
        return _status;
    }

    public int getJobId()
    {
        return _jobId;
    }
}
