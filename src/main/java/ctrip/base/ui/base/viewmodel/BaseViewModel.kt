package ctrip.base.ui.base.viewmodel

/** Base of the view models that CtripViewModelProvider creates through their no-argument constructor. */
open class BaseViewModel
