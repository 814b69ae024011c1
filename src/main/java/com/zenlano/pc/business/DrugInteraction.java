package com.zenlano.pc.business;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.patientmeds.MonographRecord;

import java.util.List;

/**
 *  Parses DrugInteraction monograph document
 *  from FDB Drug Data.
 *  
 */
public class DrugInteraction
{
    /**
     * Two interactions pair when their codes add up to this value. For example, codes 12000 and
     * 20000 pair.
     */
    private static final int MAGIC = 32000;

    public final int Code;

    private static final String DIV_BODY_TEXT = "<div class='bodyText'>";
    private static final String DIV_SECTION_HEADING = "<div class='sectionHeading'>";
    private static final String DIV_CLOSE = "</div>";
    private static final String NEWLINE = "\n";

    // The html monograph and its plain text summary
    // (the summary contains the severity level information).
    private StringBuilder _monographSummary = null;
    private StringBuilder _monograph = null;

    private int _severity = -1;

    public DrugInteraction(int code)
    {
        this.Code = code;
    }

    /**
     * Works in both directions, since a + b equals b + a.
     */
    boolean interactsWith(DrugInteraction interact)
    {
        return this.Code + interact.Code == MAGIC;
    }

    /**
     * Both texts exist only after buildDrugInteractionMonograph has run.
     */
    public String monographSummary()
    {
        return _monographSummary.toString();
    }

    public String monograph()
    {
        return _monograph.toString();
    }

    public int severity()
    {
        return _severity;
    }

    /**
     * Turns FDB monograph records into html formatted text.
     * 
     * @param monographRecords the drug interaction monograph records 
     */
    public void buildDrugInteractionMonograph(List<MonographRecord> monographRecords)
    {
        _monograph = new StringBuilder();
        _monographSummary = new StringBuilder();

        // Starting from '\0' makes the first record always count as the first line of its group.
        Character prevType = '\0';
        for(MonographRecord record : monographRecords)
        {
            Character recordType = record.getRecordType();

            // A record starts a new paragraph whenever its type differs from the previous one.
            // Records of one type are expected to arrive together.
            boolean firstLine = !recordType.equals(prevType);

            formatDrugInteractionMonograph(record, firstLine);

            prevType = recordType;
        }

        // Append disclaimer information to monograph
        generateDisclaimerInfo();
    }

    /**
     * Formats drug interaction monograph text based on monograph record type.
     * <p>
     * This implementation assumes records that are of the same record type will be grouped together.
     * So firstline is assumed true for the first record of each different record type group.
     * </p>
     *  
     * @param monographRecord the monograph record
     * @param firstLine flag indicating that the text will be on the first line of the new paragraph
     */
    private void formatDrugInteractionMonograph(MonographRecord monographRecord, boolean firstLine)
    {
        String monographText = Utilities.htmlSafe(monographRecord.getRecordText());

        char recordType = monographRecord.getRecordType();
        // Record types not listed here add nothing to either text.
        switch (recordType)
        {
            case 'T': // Monograph Title
                generateMonographTitle(monographText, firstLine);
                break;

            case 'L': // Severity Level
                generateSeverityLevel(monographText, firstLine);
                break;

            case 'P':
            case 'M':
                generateOtherRecordTypeText(monographText, firstLine);
                break;

            case 'A':
            case 'D':
            case 'E':
                generateOtherRecordTypeText(monographText, firstLine);
                break;

            case 'B': // Blank Line
                generateBlankLine();
                break;
        }
    }

    /**
     * Formats monograph title.
     * 
     * @param monographText the monograph title text
     * @param firstLine if true, monograph title will be the first line of its own paragraph
     */
    private void generateMonographTitle(String monographText, boolean firstLine)
    {
        if (firstLine)
        {
            // Splits on colons, so "Heading: text" gives two parts. String.split drops trailing
            // empty parts, so "Heading:" gives one part and is treated as having no colon.
            String[] title = monographText.split(":");

            int lineCount = title.length;

            if (lineCount == 1)
            {
                _monograph.append(DIV_BODY_TEXT);
                _monograph.append(monographText);
                _monograph.append("<BR>");
                _monograph.append("<BR>");
                _monograph.append(DIV_CLOSE);

                _monographSummary.append(monographText).append(NEWLINE);
            }
            else if (lineCount <= 2)
            {
                _monograph.append(DIV_SECTION_HEADING);
                _monograph.append(title[0]);
                _monograph.append(DIV_CLOSE);

                if (lineCount > 1)
                {
                    _monograph.append(DIV_BODY_TEXT).append(title[1]);
                }

                _monographSummary.append(title[0]).append(NEWLINE);

                if (lineCount > 1)
                {
                    _monographSummary.append(title[1]).append(NEWLINE);
                }

            }
            else
            {
                _monograph.append(DIV_BODY_TEXT);
                _monograph.append(title[0]);
                _monograph.append(DIV_CLOSE);
                _monograph.append(DIV_BODY_TEXT);

                _monographSummary.append(title[0]).append(NEWLINE);

                appendBodyText(title, lineCount);
            }
        }
        else
        {
            _monograph.append(monographText);
            _monographSummary.append(monographText).append(NEWLINE);
        }

    }

    /**
     * Formats severity level lines.
     * 
     * @param monographText the line of monograph text
     * @param firstLine if true, severity level text is the first line of a paragraph
     */
    private void generateSeverityLevel(String monographText, boolean firstLine)
    {
        if (firstLine)
        {
            String[] severity = monographText.split(":");

            int lineCount = severity.length;

            if (lineCount == 1)
            {
                _monograph.append(monographText);
                _monographSummary.append(monographText);
            }
            else if (lineCount <= 2)
            {
                // The severity is read from the first character after the colon. For example,
                // "Severity Level: 2" gives 2.
                _severity = Character.getNumericValue(severity[1].trim().charAt(0));

                _monograph.append("<div class='infoRedStrong'>");
                _monograph.append(severity[0]);
                _monograph.append(DIV_CLOSE);

                if (lineCount > 1)
                {
                    _monograph.append("<div class='infoRedItalic'>");
                    _monograph.append(severity[1]);
                }

                _monographSummary.append(severity[0]).append(NEWLINE);

                if (lineCount > 1)
                {
                    _monographSummary.append(severity[1]).append(NEWLINE);
                }
            }
            else
            {
                _severity = Character.getNumericValue(severity[1].trim().charAt(0));

                _monograph.append("<div class='infoRedStrong'>");
                _monograph.append(severity[0]);
                _monograph.append(DIV_CLOSE);
                _monograph.append("<div class='infoRedItalic'>");

                _monographSummary.append(severity[0]).append(NEWLINE);

                appendBodyText(severity, lineCount);
            }

        }
        else
        {
            _monograph.append(monographText);
            _monographSummary.append(monographText).append(NEWLINE);
        }

    }

    /**
     * Appends the text parts after the heading to the monograph and its summary. Parts that
     * don't end with a period are followed by a space.
     * 
     * @param monographLine the current monograph line
     * @param lineCount number of total lines
     */
    private void appendBodyText(String[] monographLine, int lineCount)
    {
        for (int i = 1; i < lineCount; i++)
        {
            // A part ending in a period is appended as is, and any other part gets a trailing
            // space. An empty part would fail here.
            char retValue = monographLine[i].charAt(monographLine[i].length() - 1);

            if (retValue != '.')
            {
                _monograph.append(monographLine[i]);
                _monograph.append(" ");

                _monographSummary.append(monographLine[i]);
                _monographSummary.append(" ");
            }
            else
            {
                _monograph.append(monographLine[i]);

                _monographSummary.append(monographLine[i]);
            }
        }
    }

    /**
     * Formats all monograph records other than Monograph Title, Severity Level, and Blank Line.
     * 
     * @param monographText the monograph title text
     * @param firstLine if true, other monograph line is the first line of the paragraph
     */
    private void generateOtherRecordTypeText(String monographText, boolean firstLine)
    {
        if (firstLine)
        {
            String[] monographLine = monographText.split(":");

            int lineCount = monographLine.length;

            if (lineCount == 1)
            {
                _monograph.append(monographText);
            }
            else if (lineCount <= 2)
            {

                _monograph.append(DIV_SECTION_HEADING);
                _monograph.append(monographLine[0]);
                _monograph.append(DIV_CLOSE);

                char retValue = monographLine[1].charAt(monographLine[1].length() - 1);

                if (retValue != '.')
                {
                    _monograph.append(DIV_BODY_TEXT);
                    _monograph.append(monographLine[1]);
                    _monograph.append(" ");

                }
                else
                {

                    _monograph.append(DIV_BODY_TEXT);
                    _monograph.append(monographLine[1]);
                }

            }
            else
            {
                _monograph.append(DIV_SECTION_HEADING);
                _monograph.append(monographLine[0]);
                _monograph.append(DIV_CLOSE);

                _monograph.append(DIV_BODY_TEXT);

                generateOtherRecordTypeBodyText(monographLine);
            }

        }
        else
        {
            // Continuation lines are joined the same way: a space is added unless the line ends in
            // a period.
            char retValue = monographText.charAt(monographText.length() - 1);

            if (retValue != '.')
            {
                _monograph.append(monographText);
                _monograph.append(" ");
            }
            else
            {
                _monograph.append(monographText);
            }

        }
    }

    /**
     * Generates monograph text for a heading line that has more than one part after the heading.
     * 
     * @param monographLines the monograph heading text lines 
     */
    private void generateOtherRecordTypeBodyText(String[] monographLines)
    {
        for (int i = 1; i < monographLines.length; i++)
        {
            char retValue = monographLines[i].charAt(monographLines[i].length() - 1);

            if (retValue != '.')
            {
                _monograph.append(monographLines[i]);
                _monograph.append(" ");
            }
            else
            {
                _monograph.append(monographLines[i]);
            }
        }
    }

    /**
     * Generates vertical spacing.
     */
    private void generateBlankLine()
    {
        // Body and severity divs are left open by the formatters, and a blank-line record is what
        // closes them.
        _monograph.append(DIV_CLOSE);
        _monograph.append("<BR>");
    }

    /**
     * Generates disclaimer and drug info provider copyright information.
     */
    private void generateDisclaimerInfo()
    {
        // The disclaimer is always appended last, even when there are no records.
        _monograph.append("<BR>");
        _monograph.append("<BR>");
        _monograph.append(DIV_SECTION_HEADING);
        _monograph.append("DISCLAIMER:");
        _monograph.append("<BR>");
        _monograph.append(DIV_CLOSE);
        _monograph.append("<div class='boldItalicText'>");
        _monograph.append(Utilities.htmlSafe(ResourceString.fdb_disclaimer.toString()));
        _monograph.append(DIV_CLOSE);
        _monograph.append("<div class='copyRight'>");
        _monograph.append("<BR>");
        _monograph.append("<BR>");
        _monograph.append(Utilities.htmlSafe(ResourceString.fdb_copyright.toString()));
        _monograph.append(DIV_CLOSE);
    }
}
