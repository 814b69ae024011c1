/*
 * Builds and writes a small INI-style text file whose [AgentInfo] section holds the agent's ID,
 * full name, home branch, an agency name taken from a server setting, and a GMT timestamp.
 * writeInterfaceINIFile first deletes the old file under the view's files directory and gives up
 * if that throws. It then formats the text and writes it through an output stream supplied by the
 * view. I/O failures are logged as warnings and never thrown to the caller.
 */
package com.zenlano.pc.business.thirdpartyinterfaces;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

/**
 * Creates the ini file with the current device, agent information
 *
 */
public class ThirdPartyDeviceIdInterface {

    private BasePresenter _basePresenter = null;
    private final PCState _pcstate;
    private final String _outputPath;
    private final String _interfaceFilename = "hchbinfo.ini";
    private final HSimpleDateFormat _dateFormatter =
            new HSimpleDateFormat("yy-MM-dd HH:mm:ss");

    public ThirdPartyDeviceIdInterface(PCState pcstate, ISystemAPI hchbDeviceSystem,
                                        BasePresenter basePresenter) {
        _pcstate = pcstate;
        // Timestamps are written in GMT rather than device-local time, as a two-digit year
        // followed by a 24-hour clock.
        _dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        _outputPath = basePresenter.getView().getFilesDir().getAbsolutePath();
        _basePresenter = basePresenter;
    }

    /**
     * Write the ini file
     */
    public void writeInterfaceINIFile() {
        String filePath = _outputPath + File.separator + _interfaceFilename;
        // If the delete throws, the method returns before anything is formatted or written, so no
        // new file is produced.
        if (!deleteFile(filePath)) {
            return;
        }
        String data = formatData();
        writeFile(data);
        Logger.info("Device", filePath + " written");
    }

    private boolean deleteFile(String filePath) {
        boolean ret = true;

        try {
            FileUtils.delete(filePath);
        } catch (IOException e) {
            Logger.warning("Device", new Exception("Third party interface file dump failed at deleteFile " + filePath,e));
            ret = false;
        }

        return ret;
    }

    private String formatData() {
        String nl = System.getProperty("line.separator");
        HDateTime now = new HDateTime();
        String agentId = "AgentID=" + _pcstate.Agent.getAgentID();
        String agentName ="AgentName=" + _pcstate.Agent.getFullNameAsFirstLast();
        // The replace call drops every "_A" in the server code, not only a trailing one; for
        // example, "XYZ_A" becomes "XYZ".
        String agencyName = "AgencyName=" + Settings.SERVER_CODE.getValue().toString().replace("_A","");
        String homeBranch = "HomeBranch=" + _pcstate.Agent.getHomeBranch();
        String timeStamp = "TimeStamp=" + _dateFormatter.format(now);

        // Lines are joined with the platform line separator, and the TimeStamp line has no
        // trailing separator.
        return "[AgentInfo]" + nl
            + agentId + nl
            + agentName + nl
            + agencyName + nl
            + homeBranch + nl
            + timeStamp;
    }

    private void writeFile(String str) {

        FileOutputStream fos = null;

        try {
            fos = _basePresenter.getView().createReadableOutputStream(_interfaceFilename);
            // getBytes() with no argument encodes using the platform default charset.
            fos.write(str.getBytes());
            fos.flush();
        } catch (IOException e) {
            Logger.warning("Device", new Exception("Third party interface file dump failed at writeFile while writing the stream. File " + _interfaceFilename ,e));
        } finally {
            // Closing happens in finally so the stream is released even when the write fails; a
            // close error gets its own warning.
            try {
                if (fos != null) {
                    fos.close(); // close writer
                }
            } catch (IOException e) {
                Logger.warning("Device", new Exception("Third party interface file dump failed at writeFile while closing the stream. File " + _interfaceFilename,e));
            }
        }
    }
}
