/*
 * Subclasses WoundGuyView without changing anything it inherits.
 */
package com.zenlano.android.pc.ui.views;

public class WoundGuyReportView extends WoundGuyView {}
