/*
 * Declares log tags for sync-related work and the per-table hooks a sync uses. These hooks select
 * the rows to upload, either all of them or only the incomplete ones, and run deletes on a list of
 * tables before download or after upload.
 */
package com.zenlano.interfaces;

import java.util.List;

public interface ISyncHelper
{
   public static final String LOGTAG_REFRESH = "Refresh";
   public static final String LOGTAG_RENEW = "Renew";
   public static final String LOGTAG_SYNC = "Sync";
   public static final String LOGTAG_SYNCTEST = "SyncTest";
   public static final String LOGTAG_UPLOAD_LOG = "Upload Log";
   public static final String LOGTAG_INDEXING = "Indexing";
   public static final String LOGTAG_COMM_CLOCK = "RTC";

   public IQueryResult selectRowsForUpload(ITableInfo table);
   public IQueryResult selectRowsForUploadIncomplete(ITableInfo table);

   public void performPreDownloadDeletes(List<ITableInfo> tables);
   public void performPostUploadDeletes(List<ITableInfo> tables);
}
