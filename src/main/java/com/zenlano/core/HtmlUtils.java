/*
 * Builds HTML table markup step by step in one reused buffer, and offers static helpers for links,
 * rules, spans, divs, titles and image tags. A table is written by startTable, then addRow,
 * addBlankRow or setColumnProperties calls, then finishTable, which returns the markup and resets
 * state. A _numRows value of -1 means no table is open, and checkTableStarted enforces that.
 * buildHTMLHeader emits the stylesheet and script block for the jQuery tablesorter plugin, aimed
 * at the element whose id is sortedTable.
 */
package com.zenlano.core;

import com.zenlano.interfaces.HtmlProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class translates java table data into a big functional table in HTML.
 */
public class HtmlUtils
{
    /**
     * Both strings go verbatim into the script's sortList and sortAppend arrays, so they must be
     * valid JavaScript array contents; the default "[0,0]" becomes sortList: [[0,0]], which sorts
     * on column 0 in ascending order.
     */
    public void setSortAppend(String val) { mSortAppend = val; }
    public void setSortList(String val) { mSortList = val; }

    public HtmlUtils() {}

    public String buildHTMLHeader()
    {
        // The arguments fill SORT_HEADER's placeholders in order: the modulus and remainder of the
        // repeat-header test, the widget list, then the sortList and sortAppend values.
        return String.format(SORT_HEADER, 1, 1, "'stickyHeaders', 'zebra'", mSortList, mSortAppend);
    }

    /**
     * Starts the process of encoding an html table. Every table instance of this class begins with
     * a call to this method, and that call must be matched by a call to finishTable(), which
     * returns the resulting HTML.
     * @param numColumns Number of columns that will be in this table.
     * @param props HTML and style properties for the table element.
     */
    public void startTable(int numColumns, HtmlPropertyBag props)
    {
        // props must not be null. When the bag has no HTML properties this map is null, and no
        // class or id attribute is written at all, the defaults below included.
        Map<String, String> htmlProps = props.mapHtmlProperties();
        Map<String, String> styleProps = props.mapStyleProperties();

        _numRows = 0;
        _numColumns = numColumns;
        // Each column starts with its own empty bag, so addRow can render a column's properties
        // without null checks; setColumnProperties later replaces a column's bag.
        _columnProperties = new ArrayList<HtmlPropertyBag>(numColumns);
        for (int i = 0; i < numColumns; ++i) { _columnProperties.add(i, new HtmlPropertyBag()); }

        _htmlTableBuffer.append(START_TABLE);
        if (htmlProps != null)
        {
            // The values carry their own quotes because attributes are written unquoted. The keys
            // must match HtmlProperty.toString exactly for a caller's own class or id to suppress
            // these defaults.
            if (!htmlProps.containsKey("CLASS")) { htmlProps.put("CLASS", "\"tablesorter\""); }
            if (!htmlProps.containsKey("ID"))    { htmlProps.put("ID", "\"sortedTable\""); }
        }

        if (htmlProps != null)
        {
            // HashMap iteration order decides the attribute order, so it need not match the order
            // in which properties were added.
            for (Map.Entry<String, String> e : htmlProps.entrySet()) { _htmlTableBuffer.append(String.format(" %s=%s", e.getKey(), e.getValue())); }
        }

        if (styleProps != null && !styleProps.isEmpty())
        {
            _htmlTableBuffer.append(" style=\"");
            for (Map.Entry<String, String> e : styleProps.entrySet())
            {
                _htmlTableBuffer.append(String.format("%s:%s; ", e.getKey(), e.getValue()));
            }
            _htmlTableBuffer.append("\" ");
        }
        _htmlTableBuffer.append(END_BRACKET);
    }

    public void addRow(List<String> values, boolean isHeader)
    {
        addRow(values, isHeader, null);
    }

    public void addRow(List<String> values, boolean isHeader, HtmlPropertyBag props)
    {
        checkTableStarted();

        // Passing more values than columns throws. Fewer are allowed: the loop below stops at
        // values.size(), producing a shorter row.
        if (values.size() > _numColumns)
        {
            throw new UnsupportedValueException(String.format(INVALID_NUM_COLUMNS_MSG, values.size(), _numColumns));
        }

        boolean needCloseTHead = false;

        // Every header row gets its own THEAD wrapper, while TBODY is opened only once, by the
        // first non-header row, and stays open until finishTable closes it.
        if (isHeader)
        {
            _htmlTableBuffer.append("<THEAD>");
            needCloseTHead = true;
        }

        if (!isHeader && !_startedTableBody)
        {
            _htmlTableBuffer.append("<TBODY>");
            _startedTableBody = true;
        }

        _htmlTableBuffer.append(OPEN_ROW);
        if (props != null)
        {
            _htmlTableBuffer.append(props.getHtmlProperties());
            _htmlTableBuffer.append(props.getStyleProperties());
        }
        _htmlTableBuffer.append(END_BRACKET);
        for (int i = 0; i < _numColumns && i < values.size(); ++i)
        {
            String td = values.get(i);
            // A null cell becomes empty. Cell text is appended as is, not escaped, so callers must
            // encode user data and may pass markup such as &nbsp;.
            if (td == null) { td = ""; }

            _htmlTableBuffer.append(isHeader ? START_HEADER : START_COLUMN);
            // A column's properties are applied to every cell in that column, header cells
            // included.
            _htmlTableBuffer.append(_columnProperties.get(i).getHtmlProperties());
            _htmlTableBuffer.append(_columnProperties.get(i).getStyleProperties());
            _htmlTableBuffer.append(END_BRACKET);
            _htmlTableBuffer.append(td);
            _htmlTableBuffer.append(isHeader ? CLOSE_HEADER : CLOSE_COLUMN);
        }
        _htmlTableBuffer.append(CLOSE_ROW);

        if (needCloseTHead)
        {
            _htmlTableBuffer.append("</THEAD>");
        }
        // The count only moves _numRows away from the -1 sentinel that checkTableStarted tests.
        _numRows += 1;
    }

    public void addBlankRow()
    {
        // The row gets one cell per column and no row properties.
        List<String> cols = new ArrayList<String>();
        // "&nbsp;" keeps the empty cells from collapsing.
        for (int i = 0; i < _numColumns; ++i) { cols.add("&nbsp;"); }
        addRow(cols, false);
    }

    public void setColumnProperties(int column, HtmlPropertyBag props)
    {
        checkTableStarted();
        // Only indexes at or above the column count are rejected here; a negative index fails
        // inside List.set instead.
        checkColumnRange(column);
        _columnProperties.set(column, props);
    }

    /**
     * Closes the table that was previously opened via the startTable() method.
     */
    public String finishTable()
    {
        // After this, _numRows is -1, so any further table call throws until startTable runs
        // again. setLength(0) empties the shared buffer for the next table.
        checkTableStarted();
        if (_startedTableBody)  { _htmlTableBuffer.append("</TBODY>"); }
        _startedTableBody = false;
        _htmlTableBuffer.append(CLOSE_TABLE);
        _numColumns  = -1;
        _numRows     = -1;
        _columnProperties = null;
        String retVal = _htmlTableBuffer.toString();
        _htmlTableBuffer.setLength(0);
        return retVal;
    }

    public static String createLink(String url, String text)
    {
        // Both the URL and the link text are escaped before going into the anchor.
        return String.format(LINK_STRING, Utilities.htmlSafe(url), Utilities.htmlSafe(text));
    }

    public static String createHorizontalRule(HtmlPropertyBag props)
    {
        StringBuilder hr = new StringBuilder();
        hr.append(START_HORIZONTAL_RULE);
        if (props != null)
        {
            hr.append(props.getHtmlProperties());
            hr.append(props.getStyleProperties());
        }
        // With null props this yields just "<HR>", as buildPageTitle uses it.
        return hr.append(END_BRACKET).toString();
    }
    
    public static String createSpan(String text,HtmlPropertyBag props)
    {
        StringBuilder span = new StringBuilder();
        // The trailing space plus the space that getHtmlProperties adds can give two spaces, which
        // HTML ignores. The text is escaped, unlike startDiv, which writes only the opening tag.
        span.append("<span ");
        
        if (props != null)
        {
            span.append(props.getHtmlProperties());
            span.append(props.getStyleProperties());
        }
        
        span.append(">").append(Utilities.htmlSafe(text)).append("</span>");
         
        return span.toString();
    }
    public static String startDiv(HtmlPropertyBag props)
    {
        StringBuilder div = new StringBuilder();
        div.append("<div ");
        
        if (props != null)
        {
            div.append(props.getHtmlProperties());
            div.append(props.getStyleProperties());
        }
        return div.append(">").toString();
    }
    public static String endDiv()
    {
    	return "</div>";
    }
    /**
     * Both strings are escaped. The class names go through HtmlPropertyBag, so the attribute name
     * and its quoting follow how HtmlProperty.CssClass renders.
     */
    public static String buildPageTitle(String reportName, String subHeading)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(createHorizontalRule(null));

        HtmlPropertyBag titleBag = new HtmlPropertyBag();
        titleBag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, "rptTitle"));

        HtmlPropertyBag subHeadingBag = new HtmlPropertyBag();
        subHeadingBag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, "rptTitleSubHeading"));

        sb.append(String.format("<div %s>%s<div %s>%s</div></div>",
                                titleBag.getHtmlProperties(),
                                Utilities.htmlSafe(reportName),
                                subHeadingBag.getHtmlProperties(),
                                Utilities.htmlSafe(subHeading)));
        return sb.toString();
    }

    /**
     * A friendly message displayed to the user when no records were retrieved
     * @param reportName Name of the Report
     */
    public static String buildNoInfo(String reportName)
    {
        // Produces the same message text as HtmlPage.buildNoInfo, for callers that have no page
        // instance.
        return String.format("<I class='infotitle'>No %s information found for this patient</I>",
                Utilities.htmlSafe(reportName));
    }

    /*
     * Gets the HTML code associated with an image, which can be inserted
     * into an HTML page.
     * 
     * @param imageName Name of the image without extension.
     * @param widthDP Width of the resulting image in pixels.
     * @param heightDP Height of the resulting image in pixels.
     * @param className If supplied, the name of an HTML class to add to the image.
     * 
     * @returns The HTML img tag for the image.
     */
    public static String getImageHTML(String imageName, int widthDP,
            							int heightDP, String className)
    {
        // For example, getImageHTML("flag", 16, 16, "icon") gives <img src='html_images/flag.png'
        // width='16px' height='16px' class='icon'>. Neither the name nor the class is escaped.
        String formatString = "<img src='html_images/%s.png' width='%dpx' height='%dpx'%s>";
        String classString = "";
        if (!Utilities.isNullOrEmpty(className))
        {
        	String classCommand = " class='%s'";
        	classString = String.format(classCommand, className);
        }
        return String.format(formatString, imageName, widthDP, heightDP, classString);
    }

    private void checkTableStarted()
    {
        // _numRows is -1 before the first startTable and again after each finishTable.
        if (_numRows == -1) { throw new IllegalStateException(TABLE_NOT_STARTED); }
    }

    private void checkColumnRange(int columnNum)
    {
        // With 3 columns, index 3 throws with the message "...Valid indexes include 0 through 2."
        if (columnNum >= _numColumns)
        {
            throw new UnsupportedValueException(String.format(COLUMN_OUT_OF_RANGE, columnNum, 0, _numColumns - 1));
        }
    }

    /**
     * Both counts use -1 for "no table open". _numColumns also bounds addRow and checkColumnRange.
     */
    private int _numColumns = -1;
    private int _numRows    = -1;
    private boolean _startedTableBody = false;
    /**
     * There is one buffer per instance, so each HtmlUtils builds one table at a time; startTable
     * appends to whatever the buffer already holds.
     */
    private StringBuilder _htmlTableBuffer = new StringBuilder();
    private List<HtmlPropertyBag> _columnProperties;
    private String mSortList = "[0,0]";
    private String mSortAppend = "";

    //Error messages
    private static String COLUMN_OUT_OF_RANGE       = "Column index %d is out of range. Valid indexes include %d through %d.";
    private static String INVALID_NUM_COLUMNS_MSG   = "There is more data than there are columns. %d columns of data were passed in but there are only %d columns in this table.";
    private static String TABLE_NOT_STARTED         = "You must start a table before you can start modify or finish the table.";
    private static final String START_TABLE      = "<TABLE";
    private static final String OPEN_ROW         = "<TR";
    private static final String CLOSE_ROW        = "</TR>";
    private static final String CLOSE_TABLE      = "</TABLE>";
    private static final String END_BRACKET      = ">";
    private static final String START_HEADER     = "<TH";
    private static final String START_COLUMN     = "<TD";
    private static final String CLOSE_COLUMN     = "</TD>";
    private static final String CLOSE_HEADER     = "</TH>";
    private static final String START_HORIZONTAL_RULE = "<HR";
    private static final String LINK_STRING      = "<A HREF=\"%s\">%s</A>";
    /**
     * The placeholders, in order, are the repeat-header modulus and remainder (%d, %d), the
     * widgets list, sortList and sortAppend, each wrapped in brackets. %% produces a literal % for
     * the JavaScript modulo. The stylesheet and scripts load from Android asset paths.
     */
    private static final String SORT_HEADER      = "<link rel=\"stylesheet\" href=\"file:///android_asset/tablesorter/themes/sortstyle.css\" type=\"text/css\" />\r\n<script type=\"text/javascript\" src=\"file:///android_asset/tablesorter/jquery-latest.js\"></script> \r\n<script type=\"text/javascript\" src=\"file:///android_asset/tablesorter/jquery.tablesorter.js\"></script> \r\n<script type=\"text/javascript\" src=\"file:///android_asset/tablesorter/jquery.tablesorter.widgets.js\"></script> \r\n\t<script type=\"text/javascript\">\r\n\t$(function() {\r\n\t\t// add new widget called repeatHeaders\r\n\t\t$.tablesorter.addWidget({\r\n\t\t\t// give the widget a id\r\n\t\t\tid: \"repeatHeaders\",\r\n\t\t\t// format is called when the on init and when a sorting has finished\r\n\t\t\tformat: function(table) {\r\n\t\t\t\t// cache and collect all TH headers\r\n\t\t\t\tif(!this.headers) {\r\n\t\t\t\t\tvar h = this.headers = []; \r\n\t\t\t\t\t$(\"thead th\",table).each(function() {\r\n\t\t\t\t\t\th.push(\r\n\t\t\t\t\t\t\t\"<th>\" + $(this).text() + \"</th>\"\r\n\t\t\t\t\t\t);\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t});\r\n\t\t\t\t}\r\n\t\t\t\t\r\n\t\t\t\t// remove appended headers by classname.\r\n\t\t\t\t$(\"tr.repeated-header\",table).remove();\r\n\t\t\t\t\r\n\t\t\t\t// loop all tr elements and insert a copy of the \"headers\"\t\r\n\t\t\t\tfor(var i=0; i < table.tBodies[0].rows.length; i++) {\r\n\t\t\t\t\t// insert a copy of the table head every 10th row\r\n\t\t\t\t\tif((i %% %d) == %d) {\r\n\t\t\t\t\t\t$(\"tbody tr:eq(\" + i + \")\",table).before(\r\n\t\t\t\t\t\t\t$(\"<tr></tr>\").addClass(\"repeated-header\").html(this.headers.join(\"\"))\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t);\t\r\n\t\t\t\t\t}\r\n\t\t\t\t}\r\n\t\t\t\t\r\n\t\t\t}\r\n\t\t});\r\n\t\t\r\n\t\t$(\"#sortedTable\").tablesorter(\t\t{\t\t\t\t\twidthFixed : true,\r\n\t\tshowProcessing: true,\t\ttheme: 'white',\r\n\t\twidgets: [%s],\r\n\t\tsortList: [%s],\r\n       sortAppend: [%s]\r\n\t\t}); });  </script>";
}
