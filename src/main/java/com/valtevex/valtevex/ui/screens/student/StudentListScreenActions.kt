package com.valtevex.valtevex.ui.screens.student
