/*
 * Stores wound photos as encrypted files under basePath and keeps one PatientICCWoundImages
 * metadata row per photo pointing at its file. Saving and replacing write the row and the file
 * inside one database transaction, so a failure rolls back the row. Removal either marks rows
 * DELETED through saveLW or deletes files, never both in one call. Orphan cleanup relies on
 * WoundImageHelper.woundImageFileExists, which also checks the pending-upload folder.
 * getAllWoundImagesFilePathsReadyForUpload feeds WoundImageHelper's move step with only paths
 * present on disk.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.PatientICCWoundImagesQuery;
import com.zenlano.core.FileUtils;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWoundImages;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lib.core.crypto.EncryptedFileHandler;

public class WoundImageRepository {
    private static final String TAG = "WoundImageRepository";
    private final PatientICCWoundImagesQuery query;
    private final EncryptedFileHandler encryptedFileHandler;
    private final String basePath;
    private final IDatabase database;


    /**
     * The query is built on the same database, so its saveLW calls fall inside transactions begun
     * on that database.
     */
    public WoundImageRepository(String basePath, IDatabase database, EncryptedFileHandler encryptedFileHandler) {
        this.basePath = basePath;
        this.query = new PatientICCWoundImagesQuery(database);
        this.encryptedFileHandler = encryptedFileHandler;
        this.database = database;
    }

    /**
     * Exceptions go to Logger.errorThrowInDebug instead of being rethrown, so callers see no
     * failure here unless that call throws.
     */
    public void saveWoundPhoto(PatientICCWounds wound, byte[] photoData) throws IOException{
        /* generate a unique name, this will be sufficient uniqueness for filename uniqueness */
        final String pathStr = String.format("%s/%s.jpg", basePath, UUID.randomUUID());

        try{
            PatientICCWoundImages img = new PatientICCWoundImages();
            img.set_WoundID(wound.getWoundID());
            img.set_CsvID(wound.getcsvid());
            img.set_epiid(wound.getepiid());
            img.set_Path(pathStr);

            // The row is saved before the file is written; if encryption fails, rollback drops the
            // row and the catch removes any partial file.
            database.beginTransaction();
            query.saveLW(img);
            encryptedFileHandler.save(photoData, pathStr);
            database.commitTransaction();
        }
        catch(Exception ex){
            database.rollbackTransaction();
            FileUtils.delete(pathStr);
            Logger.errorThrowInDebug(TAG, ex);

        }
    }

    /**
     * Load wound image meta data records for the wound
     */
    public List<PatientICCWoundImages> loadWoundPhotosMetaData(PatientICCWounds wound){
        return query.loadPatientICCWoundImagesByEpiidAndWoundID(wound.getepiid(), wound.getWoundID());
    }

    /**
     * Delete all wound image meta data records for the wound
     */
    public void deleteAllWoundPhotoMetaData(final PatientICCWounds wound){
        query.deleteWoundImages(wound.getepiid(), wound.getWoundID());
    }

    /**
     * Set wound image meta data record to deleted
     */
    public void deleteWoundPhotoMetaData(PatientICCWoundImages wound){
        // A soft delete: the row stays with state DELETED and the file on disk is untouched.
        wound.setLWState(LWBase.LWStates.DELETED);
        query.saveLW(wound);
    }

    /**
     * Mark any wound image meta data record as deleted where files do not exist on disk.
     * This method will not physically delete files
     * @return the number of records marked as deleted
     */
    public int cleanupWoundMetaDataWithOrphanedFiles(final List<PatientICCWoundImages> woundImages){
        // Counts rows whose file exists neither at its path nor in the pending folder; with three
        // rows and one missing file, one row is marked and 1 is returned.
        int deleteCount = 0;

        for (PatientICCWoundImages wound : woundImages){
            if(!WoundImageHelper.woundImageFileExists(wound.get_Path(), BusinessApplication.getApplication().getSystem().Storage())) {
                deleteWoundPhotoMetaData(wound);
                deleteCount++;
            }
        }

        return deleteCount;
    }

    /**
     * Delete wound physical image files
     */
    public void deleteWoundPhotos(final List<PatientICCWoundImages> woundImages){

        for (PatientICCWoundImages wound : woundImages){
            try {
                // A failed delete is logged and the loop goes on to the remaining files; rows are
                // not changed.
                FileUtils.delete(wound.get_Path());
            } catch (IOException e) {
                Logger.errorThrowInDebug(TAG, e);
            }
        }

    }


    /**
     * Delete all wound physical image files for visit
     */
    public void cleanupWoundPhotosForVisit(int csvId){
        Logger.info(TAG, String.format("Cleaning up wound images for visit %d",csvId));
        // Removes files only; the visit's metadata rows remain.
        deleteWoundPhotos(loadWoundPhotosForVisit(csvId));
    }

    public List<PatientICCWoundImages> loadWoundPhotosForVisit(int csvId){
        return query.loadByPatientICCWoundImagesCsvid(csvId);
    }

    public byte[] loadPhoto(PatientICCWoundImages woundImage) throws GeneralSecurityException, IOException{
        return encryptedFileHandler.load(woundImage.get_Path());
    }

    public void replacePhoto(PatientICCWoundImages woundImage, byte[] newPhotoData) throws GeneralSecurityException, IOException {
        /* generate a unique name, this will be sufficient uniqueness for filename uniqueness */
        final String pathStr = String.format("%s/%s.jpg", basePath, UUID.randomUUID());

        // The old row is marked DELETED and a copy is saved with the new path, then the new file
        // is written before the old file is deleted; any exception is rethrown after rollback.
        try{
            database.beginTransaction();
            final String oldPhotoFile = woundImage.get_Path();

            // The clone carries the wound identifiers; only its state and path change below.
            final PatientICCWoundImages newImg = (PatientICCWoundImages) woundImage.clone();
            woundImage.setLWState(LWBase.LWStates.DELETED);
            query.saveLW(woundImage);

            newImg.setLWState(LWBase.LWStates.NEW);
            newImg.set_Path(pathStr);
            query.saveLW(newImg);

            encryptedFileHandler.save(newPhotoData, pathStr);
            FileUtils.delete(oldPhotoFile);

            database.commitTransaction();
        }
        catch(Exception ex){
            database.rollbackTransaction();
            throw ex;
        }
    }

    public List<PatientICCWoundImages> loadPatientICCWoundImagesByEpiidAndWoundID(int epiId,int woundId){
        return query.loadPatientICCWoundImagesByEpiidAndWoundID(epiId, woundId);
    }

    public List<String> getAllWoundImagesFilePathsReadyForUpload(){
        final List<PatientICCWoundImages> readyWoundImages = query.loadPatientICCWoundImagesReadyForUpload();
        // Returns an empty list rather than null, so the caller's empty check is enough.
        if(Utilities.isNullOrEmpty(readyWoundImages)) return new ArrayList<String>(0);

        final List<String> allFilePaths = new ArrayList<String>();
        for(final PatientICCWoundImages img : readyWoundImages){
            final String path = img.get_Path();
            // Skips rows with no path or a missing file, so the move step never tries to move a
            // file that is not there.
            if(!Utilities.isNullOrEmpty(path) && FileUtils.fileExists(path)){
                allFilePaths.add(path);
            }
        }

        return allFilePaths;
    }
}
