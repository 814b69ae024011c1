/*
 * Shows one of three test pages that connect page JavaScript to Java through an interface object
 * named "demo". The first builds only the body markup and supplies SCRIPT through getJavaScript.
 * The second writes a whole document whose body onLoad calls load(), and also supplies SCRIPT
 * through getJavaScript. The third puts SCRIPT inline in the head and returns null from
 * getJavaScript. In the page, getValue hands the typed text to clickOnAndroid, which shows a
 * notification on the business thread, and load fills the text field from loadValue.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.core.HObject;
import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IJavaScriptInterface;
import com.zenlano.interfaces.JavaScriptInterfaceBase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;

public class JavaScriptExampleReportPresenter extends PCWebBasePresenter
{
    public enum Examples
    {
        EXAMPLE1, EXAMPLE2, EXAMPLE3;
    }
    
    /**
     * The calls to window.demo work only when the page's interface name is "demo", which each page
     * class returns.
     */
    private final static String SCRIPT = "function change() { document.getElementById(\"contentDiv\").innerHTML='input was 10'; }" +  
                                            "function dontchange() { document.getElementById(\"contentDiv\").innerHTML='input must be equal to 10'; }" +  
                                            "function getValue() { var userValue = document.getElementById(\"userText\").value; window.demo.clickOnAndroid(userValue);return userValue;}" + 
                                            "function load() { document.getElementById(\"userText\").value = window.demo.loadValue(); }";

    protected final String REPORT_NAME = "Java Script Test";
    
    private Examples _example = Examples.EXAMPLE1; 
    /**
     * Value that loadValue hands to the page, so load() puts 8 into the text field.
     */
    private int _defaultValue = 8;
    
    public JavaScriptExampleReportPresenter(final PCState pcstate, final Examples example)
    {
        super(pcstate);
                
        _example = example;
    }
    
    @Override
    public void onCreated(final IBaseView baseView)
    {
    	super.onCreated(baseView);

        setJavaScriptEnable();
        
        showReport();
    }
    
    /**
     * Menu item ID for the Back entry set up in onMenuSetup.
     */
    private final static int BACK = 1;
    
    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, BACK, 1, "Back", 4001);
    }
    
    /**
     * Starts a page for _example only when there is no current page; otherwise it returns to the
     * existing one.
     */
    private void showReport()
    {
        if (getCurrentPage() == null)
        {
            switch (_example)
            {
                case EXAMPLE1:

                    start(new JavaScriptExampleHtmlPage());
                    break;
                
                case EXAMPLE2:
                
                    start(new JavaScriptExample2HtmlPage());
                    break;
                    
                case EXAMPLE3:
                    
                    start(new JavaScriptExample3HtmlPage());
                    break;
                    
                default:
                    
                    break;
            }
        }
        else
        {
            goToCurrentPage();
        }
    }
        
    /**
     * These are the methods the page script calls as window.demo.clickOnAndroid and
     * window.demo.loadValue. A fresh instance is made each time a page asks for its interface
     * object.
     */
    final class DemoJavaScriptInterface extends JavaScriptInterfaceBase 
    {
        /**
         * The argument is not used. The notification is posted to the business thread rather than
         * shown on the calling thread.
         */
        public void clickOnAndroid(final int i) 
        {
            BusinessApplication.getApplication().getBusinessThread().post(new Runnable()
            {
                @Override
                public void run()
                {
                    _view.showNotification("JAVA SCRIPT IS WORKING !!!");
                }
            });
        }
        
        /**
         * Blocks its caller until the business thread has read _defaultValue. Holding ho's lock
         * while posting means the runnable cannot notify before wait releases the lock, so the
         * notify is not lost. The while loop repeats the wait on any wakeup before value is set,
         * and relies on value starting as null. It must not be called on the business thread
         * itself, which would then never run the posted task.
         */
        public int loadValue()
        {
            HObject ho = new HObject();
            synchronized(ho)
            {
                // the value is read on the business thread; wait until it has been set
                BusinessApplication.getApplication().postBusiness(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ho.value = _defaultValue;
                        synchronized(ho)
                        {
                            ho.notify();
                        }
                    }
                });
                try
                {
                    while(ho.value == null)
                    ho.wait();
                }
                catch(InterruptedException e)
                {   
                }
            }
            return (Integer)ho.value;
        }
    }

    /**
     * Overrides buildContent and so supplies only the inner markup. There is no onLoad here, so
     * this page never calls load().
     */
    public class JavaScriptExampleHtmlPage extends HtmlPage implements IJavaScriptInterface
    {
        
        @Override
        public String buildContent(final String filePath)
        {
            StringBuilder html = new StringBuilder();            
            html.append(buildPageTitle(REPORT_NAME, "Sample Author"));
            
            html.append("<br>");
            
            html.append("<div>");
            html.append("Please input a numeric value");
            html.append("</div>");
            
            html.append("<input id='userText' type='text'/>");
            html.append("<!-- Calls into the javascript interface for the activity -->");
            html.append("<a onClick=\"getValue();\"><div style=\"width:80px;margin:0px auto;padding:5px;text-align:center;border:0px solid #202020;\" ><div id=\"contentDiv\"/><br><u>Click me!</u></div></div></a>");
            
            return html.toString();
        }
        
        @Override
        public JavaScriptInterfaceBase getJavaScriptInterfaceObject()
        {
            return new DemoJavaScriptInterface();
        }
        
        @Override
        public String getJavaScript()
        {
            return SCRIPT;
        }

        @Override
        public IJavaScriptInterface getJavaScriptInterface()
        {
            // The page object itself serves as its IJavaScriptInterface, while
            // getJavaScriptInterfaceObject supplies the object the page script calls.
            return JavaScriptExampleHtmlPage.this;
        }

        @Override
        public String getJavaScriptInterfaceName()
        {
            return "demo";
        }
    }
    
    /**
     * Writes the full document through buildContentRaw. The script is not in this markup and comes
     * from getJavaScript, yet body onLoad calls load() from it.
     */
    public class JavaScriptExample2HtmlPage extends HtmlPage implements IJavaScriptInterface
    {
        
        @Override
        public String buildContentRaw(final String filePath)
        {
            StringBuilder html = new StringBuilder();
            
            html.append("<html><head>");
            
            html.append("</head>");

            html.append("<body onLoad=\"load();\">");
            
            html.append(buildPageTitle(REPORT_NAME, "Sample Author"));
            
            html.append("<br>");
            
            html.append("<div>");
            html.append("Please input a numeric value");
            html.append("</div>");
            
            html.append("<input id='userText' type='text'/>");
            html.append("<!-- Calls into the javascript interface for the activity -->");
            html.append("<a onClick=\"getValue();\"><div style=\"width:80px;margin:0px auto;padding:5px;text-align:center;border:0px solid #202020;\" ><div id=\"contentDiv\"/><br><u>Click me!</u></div></div></a>");
            
            html.append("</body>");

            html.append("</html>");
            
            return html.toString();
        }
         
        @Override
        public JavaScriptInterfaceBase getJavaScriptInterfaceObject()
        {
            return new DemoJavaScriptInterface();
        }
        
        @Override
        public String getJavaScript()
        {
            return SCRIPT;
        }

        @Override
        public IJavaScriptInterface getJavaScriptInterface()
        {
            return JavaScriptExample2HtmlPage.this;
        }

        @Override
        public String getJavaScriptInterfaceName()
        {
            return "demo";
        }
    }
    
    /**
     * Writes the same document as the second example but with SCRIPT in the head, which is why
     * getJavaScript returns null.
     */
    public class JavaScriptExample3HtmlPage extends HtmlPage implements IJavaScriptInterface
    {
        
        @Override
        public String buildContentRaw(final String filePath)
        {
            StringBuilder html = new StringBuilder();
            
            html.append("<html><head>");
            html.append("<script type='text/javascript'>");
            html.append(SCRIPT);
            html.append("</script>");         
            html.append("</head>");

            html.append("<body onLoad=\"load();\">");
            
            html.append(buildPageTitle(REPORT_NAME, "Sample Author"));
            
            html.append("<br>");
            
            html.append("<div>");
            html.append("Please input a numeric value");
            html.append("</div>");
            
            html.append("<input id='userText' type='text'/>");
            html.append("<!-- Calls into the javascript interface for the activity -->");
            html.append("<a onClick=\"getValue();\"><div style=\"width:80px;margin:0px auto;padding:5px;text-align:center;border:0px solid #202020;\" ><div id=\"contentDiv\"/><br><u>Click me!</u></div></div></a>");
            
            html.append("</body>");

            html.append("</html>");
            
            return html.toString();
        }
        
        @Override
        public JavaScriptInterfaceBase getJavaScriptInterfaceObject()
        {
            return new DemoJavaScriptInterface();
        }
        
        @Override
        public String getJavaScript()
        {
            return null;
        }

        @Override
        public IJavaScriptInterface getJavaScriptInterface()
        {
            return JavaScriptExample3HtmlPage.this;
        }

        @Override
        public String getJavaScriptInterfaceName()
        {
            return "demo";
        }
    }
}
