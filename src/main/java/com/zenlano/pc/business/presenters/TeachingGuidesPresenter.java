/*
 * Shows the teaching guides in a web presenter. It prefers a readable local idxlist.htm in the
 * help files directory, falls back to a configured web location when a network is available, and
 * otherwise shows an error and closes. Each page is a TeachingGuidePage whose content is its URL,
 * so followed links become new pages built from the link state.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.core.FileUtils;
import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;

public class TeachingGuidesPresenter extends PCWebBasePresenter {
	private static final String START_PAGE = "idxlist.htm";
	
	String _startURL;
	
	
	public TeachingGuidesPresenter(PCState pcstate)
	{
		super(pcstate);
		
		String helpFilesDirectory = BusinessApplication.getApplication().getHelpFilesDirectory();
		
		if (helpFilesDirectory != null &&
			FileUtils.fileExistsAndIsReadable(FileUtils.buildPath(helpFilesDirectory, START_PAGE))) {
			_startURL = "file://" + FileUtils.buildPath(helpFilesDirectory, START_PAGE);
			return;
		}
		
		// A null URL tells onCreated to report the error and close.
		if (_system.Network().areNetworksAvailable())
			_startURL = Settings.TEACHING_GUIDE_WEB_LOCATION.getValue();
		else
			_startURL = null;
	}
	
	@Override
	public void onCreated(IBaseView view) {
		super.onCreated(view);
		
		if (_startURL == null) {
			_view.showMessageBox("Teaching Guides are not installed and no internet connection was detected.", IBaseView.IconType.ERROR);
			_view.close();
			return;
		}
		
		// If the base presenter already has a current page, that page is shown again instead of
		// starting over at the index.
		if (getCurrentPage() == null) {
			start(new TeachingGuidePage(_startURL));
		}
		else
			goToCurrentPage();
	}
	
	@Override
	public void onMenuSetup() {
		// Adds the Back and Index Page menu entries with command IDs 4001 and 4002.
		_view.setupMenuItem(0,  1, 1, "Back", 4001);
		_view.setupMenuItem(0,  2, 2, "Index Page", 4002);
	}
	
	private class TeachingGuidePage extends HtmlPage
	{
		
		String _url;
		
		public TeachingGuidePage(String url) {
			_url = url;
		}
		
		@Override
		public String buildContent(String state) { return _url; }
		
		@Override
		public IHtmlPage loadChildPage(String state) {
			// The child page's state is used directly as its URL.
			return new TeachingGuidePage(state);
		}
		
		@Override
		public boolean contentIsURL() { return true; }
	}
	
	public static boolean teachingGuidesArePresent() {
		
		return true;
	}
	
}
