package com.valtevex.valtevex.ui.screens.parentdashboard
