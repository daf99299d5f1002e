package com.valtevex.valtevex.ui.screens.group
