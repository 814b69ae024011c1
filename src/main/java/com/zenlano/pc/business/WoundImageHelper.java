/*
 * Moves wound image files whose database records are ready for upload into a pending-upload
 * storage folder, then hands up to 250 of the newest existing files in that folder to the
 * background job API for upload. The pending folder is looked up from the storage API on each
 * call, and both the move and the scheduling steps log and return early when it cannot be
 * resolved. Moving ready files first is what gives the scheduler files to find. The other static
 * methods clean up, delete, count or locate image files under the wound image and pending-upload
 * locations, either shared or per user.
 */
package com.zenlano.pc.business;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IStorageAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class WoundImageHelper {
    private static final String LOG_TAG = "WoundImageHelper";
    /**
     * Caps how many paths filterWoundImages keeps, so one scheduled upload batch holds at most 250
     * files.
     */
    private static final int SIZE_LIMIT = 250;

    /**
     * Used by the instance methods for storage and background jobs; the static overloads take
     * these dependencies as arguments instead.
     */
    private final IApplication _app;
    private final WoundImageRepository _repos;

    public WoundImageHelper(final IApplication app, final WoundImageRepository repos){
      _repos = repos;
      _app = app;
    }

  /**
   * Yields null when the storage API recommends no location, and callers treat null or empty as
   * "no pending folder".
   */
  private static String getPendingUploadDirectory(final IStorageAPI storage){
    final IStorageAPI.StorageProperties location = storage.getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES_PENDINGUPLOAD);
    return location != null ? location.dataDir : null;
  }


    /**
     * Paths come from the repository, which already drops missing files; an IOException from a
     * move propagates, leaving earlier files moved and later ones where they were.
     */
    public void moveReadyImageFilesToPendingUploadFolder() throws IOException {
        final List<String> allFilePaths = _repos.getAllWoundImagesFilePathsReadyForUpload();

        if(Utilities.isNullOrEmpty(allFilePaths)){
            Logger.info(LOG_TAG, "No image files to be moved to pending upload directory");
            return;
        }

        // Resolved only after the list check, so an empty list never touches storage.
        final String pendingUploadDir = getPendingUploadDirectory(_app.getSystem().Storage());
        if (Utilities.isNullOrEmpty(pendingUploadDir)){
            Logger.error(LOG_TAG, "Unable to move image files. Pending upload folder is not found.");
            return;
        }

        Logger.info(LOG_TAG, String.format("Begin: moving %d image files to %s", allFilePaths.size(), pendingUploadDir));
        // The folder must exist before any move into it.
        FileUtils.createDirectoriesFromFilePath(pendingUploadDir);

      for (final String path : allFilePaths) {
            final File origFile = new File(path);
            // Only the file name is kept, so /a/b/x.jpg becomes <pending>/x.jpg, which is the same
            // name woundImageFileExists looks for later.
            final String dest = String.format("%s/%s", pendingUploadDir, origFile.getName());
            FileUtils.move(origFile.getAbsolutePath(), dest);
            Logger.info(LOG_TAG, String.format("moved %s to %s", origFile.getAbsolutePath(), dest));
        }

        Logger.info(LOG_TAG, String.format("End: moving %d files to %s", allFilePaths.size(), pendingUploadDir));
    }

    /**
     * Sorts newest first: 2000 against 1000 gives -1, putting the 2000 file ahead. Comparing with
     * < and > avoids the overflow that casting a long difference to int could cause.
     */
    private static void sortByLastModifiedDateDesc(final File[] arr){
      Arrays.sort(arr, new Comparator<File>() {
            @Override
            public int compare(final File f1, final File f2) {
                if(f1.lastModified() > f2.lastModified()) return -1;
                else if (f1.lastModified() < f2.lastModified()) return 1;
                else return 0;
            }
        });
    }

    /**
     * Keeps absolute paths of entries that still exist, in array order. The size check follows the
     * add, so the list stops at exactly SIZE_LIMIT; from 300 existing files, the first 250 are
     * kept.
     */
    private static List<String> filterWoundImages(final File[] arr){
        final List<String> filteredList = new ArrayList<String>();
      for (final File f : arr) {
            if(f.exists()) filteredList.add(f.getAbsolutePath());
            if(filteredList.size() >= SIZE_LIMIT) break;
        }

        return filteredList;
    }

    public void scheduleImageFilesUploadIfNeeded(){
        scheduleImageFilesUploadIfNeeded(_app);
    }

    /**
     * Static so callers without a helper instance can schedule an upload.
     */
    public static void scheduleImageFilesUploadIfNeeded(final IApplication app){
        final String pendingUploadDir = getPendingUploadDirectory(app.getSystem().Storage());
        if (Utilities.isNullOrEmpty(pendingUploadDir)){
            Logger.error(LOG_TAG, "Unable to schedule image files upload. Cannot access pending upload folder.");
            return;
        }

        // listFiles gives null when the path is not a readable folder, and the check below returns
        // early in that case as well as on an empty listing.
        final File[] files = new File(pendingUploadDir).listFiles();
    /* No files to upload. */
        if (Utilities.isNullOrEmpty(files)){
            Logger.info(LOG_TAG, String.format("No image files found in %s to upload", pendingUploadDir));
            return;
        }

        // Sorting must come before filtering so the 250 cap keeps the newest files rather than an
        // arbitrary subset.
        sortByLastModifiedDateDesc(files);

        final List<String> fileList = filterWoundImages(files);

        Logger.info(LOG_TAG, String.format("%d image files in %s.  %d will be scheduled for upload.", files.length, pendingUploadDir, fileList.size()));
        // Reached only when every listed entry vanished between listing and the exists check.
        if(Utilities.isNullOrEmpty(fileList)){
            Logger.info(LOG_TAG, String.format("%d image files found in %s to upload but there is no physical file found on the file system.", files.length, pendingUploadDir));
            return;
        }

        app.getSystem().BackgroundJobAPI().scheduleBackgroundFilesUpload(fileList.toArray(new String[0]), FileUploadType.WoundImage);
    }

    /**
     * Runs the same cleanupDirectory call with 90 on both the wound image and the pending-upload
     * locations.
     */
    public static void cleanupStaleFiles(final IStorageAPI storage){
        for(final IStorageAPI.DataType dataType : Arrays.asList( IStorageAPI.DataType.WOUNDIMAGES, IStorageAPI.DataType.WOUNDIMAGES_PENDINGUPLOAD)) {
            FileUtils.cleanupDirectory(storage.getRecommendedStorageLocationFor(dataType).dataDir, 90);
        }
    }

    public static void deletePhotosForUserId(final IStorageAPI storage, final String userId){
        FileUtils.deleteDirectoryWithContents(storage.getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES, userId).dataDir);
    }

    public static void deletePendingUploadsForUserId(final IStorageAPI storage, final String userId){
        FileUtils.deleteDirectoryWithContents(storage.getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES_PENDINGUPLOAD, userId).dataDir);
    }

    /**
     * Returns the number of files waiting in the user's pending-upload folder, not a boolean.
     */
    public static int checkPendingPhotosForUser(final IStorageAPI storage, final String userId){
        return FileUtils.countFilesInDirectory(storage.getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES_PENDINGUPLOAD, userId).dataDir);
    }

    /**
     * Goes through the global application rather than an injected one.
     */
    public static boolean isWoundImageUploadScheduledOrInProgress(){
        return BusinessApplication.getApplication().getSystem().BackgroundJobAPI().isBackgroundFilesUploadScheduledOrInProgress();
    }

    /**
     * A record's path points to where the file was saved. After
     * moveReadyImageFilesToPendingUploadFolder the file lives in the pending folder under the same
     * name, so that location is checked second.
     */
    public static boolean woundImageFileExists(final String path, final IStorageAPI storage){
        if(FileUtils.fileExists(path)) return true;

        final File file = new File(path);
        final String altPath = String.format("%s/%s", getPendingUploadDirectory(storage), file.getName());
        return FileUtils.fileExists(altPath);
    }

    /**
     * Removes both the saved photos and the pending uploads of the user.
     */
    public static void cleanupWoundPhotosForUserId(final IStorageAPI storage,final String userId) {
        deletePhotosForUserId(storage, userId);
        deletePendingUploadsForUserId(storage, userId);
    }
}
