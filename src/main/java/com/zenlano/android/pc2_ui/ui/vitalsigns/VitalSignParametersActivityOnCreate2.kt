package com.zenlano.android.pc2_ui.ui.vitalsigns
