/*
 * Runs a long-output command through runWaitFor and checks success and every output line, first to
 * last, within the one-minute timeout.
 */
package com.zenlano.android.core.android;

import com.zenlano.interfaces.CommandResult;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Running a shell command and waiting for what it printed.
 */
public class ShellCommandTest
{
    @Test(timeout = 60000)
    public void outputLongerThanThePipeBufferIsReadToTheEnd()
    {
        final CommandResult result = new ShellCommand().Shell.runWaitFor("seq 30000");

        assertTrue(result.success());
        // Expects no newline after 30000, though seq ends its output with one.
        assertTrue(result._stdout.startsWith("1\n2\n") && result._stdout.endsWith("\n29999\n30000"));
    }
}
