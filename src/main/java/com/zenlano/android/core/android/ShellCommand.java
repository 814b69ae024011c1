package com.zenlano.android.core.android;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.CommandResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Running of shell commands via the Java Runtime system.
 * 
 */
public class ShellCommand {

    /**
     * Constructor ... defaulting to non-rooted user
     */
    public ShellCommand() {
        Shell = getShell(false);
    }

    /**
     * Constructor
     * 
     * @param asRoot
     *            If set true, we run with root privileges
     */
    public ShellCommand(boolean asRoot) {
        Shell = getShell(asRoot);
    }

    /**
     * "su" asks for root and "sh" runs as the app user; either name is looked up on the device
     * PATH.
     */
    private SH getShell(boolean asRoot) {
        if (asRoot) {
            return new SH("su");
        } else {
            return new SH("sh");
        }

    }

    public final SH Shell;

    /**
     * Helper class for running shell command line operations
     * 
     */
    public static class SH {
        /**
         * Assign the shell we want to use. Generally, you can suggest "su"
         * which will assign root privilege, or "sh" which gives standard user
         * privileges.
         * 
         * @param ShellCommand
         *            The shell binary to start
         */
        public SH(String ShellCommand) {
            _shell = ShellCommand;
        }

        private final String _shell;
        private long _startMS = 0;

        /**
         * run a single process
         * 
         * @param cmd
         *            The shell command to execute
         */
        private Process run(String cmd) {
            Process process = null;

            DataOutputStream cmdStdin = null;
            try {
                // The shell binary is started with no arguments and the command is sent on its
                // stdin, so the command string is parsed by that shell, not split by Runtime.exec.
                process = Runtime.getRuntime().exec(_shell);
                cmdStdin = new DataOutputStream(process.getOutputStream());

                // Prefixing "exec" makes the shell replace itself with the command, so the exit
                // code from waitFor is the command's own.
                cmdStdin.writeBytes("exec " + cmd + "\n");
            } catch (Exception e) {
                // On failure the process may exist already, so its pipes are closed before
                // returning null.
                closeAllStreams(process);
                return null;
            } finally {
                if (cmdStdin != null) {
                    try {
                        // Closing stdin sends end-of-input; without it the shell, or a command
                        // that reads stdin, could wait forever and runWaitFor would block.
                        cmdStdin.close();
                    } catch (Exception e) {
                        Logger.error("cmdStdin", e);
                    }
                }
            }

            return process;
        }

        /**
         * Joins lines with "\n" and no trailing newline; returns null, not "", when the stream has
         * no lines, and also on a read error that happens before the first line.
         */
        private String getStreamLines(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 4096);
            String line;
            String ret = null;
            try {
                line = reader.readLine();
                if (line != null) {
                    StringBuffer linesb = new StringBuffer(line);
                    while ((line = reader.readLine()) != null) {
                        linesb.append("\n");
                        linesb.append(line);
                    }
                    if (linesb.length() != 0) {
                        ret = linesb.toString();
                    }
                }
            } catch (Exception e) {
                Logger.error("getStreamLines", e);
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error("getStreamLines", e);
                }
            }
            return ret;
        }

        /**
         * Execute the command through the shell and wait for it to complete.
         */
        public CommandResult runWaitFor(String cmd) {
            Integer result = null;
            _startMS = System.currentTimeMillis();
            long returnMS = 0;

            String stdErr = null;
            String stdOut = null;

            Process proc = run(cmd); // run the command through whatever shell
                                     // was initiated
            if (proc != null) {
                try {
                    // Output is read before waiting for the exit, so a command that fills the
                    // pipe buffer can go on writing and finish.
                    stdOut = getStreamLines(proc.getInputStream());
                    stdErr = getStreamLines(proc.getErrorStream());
                    result = proc.waitFor();
                    returnMS = System.currentTimeMillis();
                } catch (InterruptedException e) {}

                closeAllStreams(proc);
            }
            // When run failed, result, stdout and stderr are all null and the time is 0 -
            // _startMS, a large negative number.
            return new CommandResult(returnMS - _startMS, result, stdOut, stdErr);
        }

        /**
         * Each stream is closed on its own, so a failure on one still lets the others close.
         */
        private void closeAllStreams(Process process) {
            if (process == null) {
                return;
            }
            InputStream inputStream = process.getInputStream();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {}
            }
            InputStream errorStream = process.getErrorStream();
            if (errorStream != null) {
                try {
                    errorStream.close();
                } catch (Exception e) {}
            }
            OutputStream outputStream = process.getOutputStream();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {}
            }
        }

    }
}
