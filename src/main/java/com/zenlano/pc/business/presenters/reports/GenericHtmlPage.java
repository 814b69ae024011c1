/*
 * Serves the HTML string given at construction through the HtmlPage mechanism, returning that same
 * content for every requested url.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.pc.business.PCState;

public class GenericHtmlPage extends HtmlPage {

	PCState _pcstate    = null;
	String 	_htmlContent= null;
    public GenericHtmlPage(PCState pcstate,final String htmlContent)
    {
        _pcstate = pcstate;
        _htmlContent = htmlContent;
    }
    
    @Override
    public String buildContent(String url)
    {
    	return  _htmlContent;
    	
    }
}
