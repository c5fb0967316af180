/*
 * Registers the native view manager that React Native uses to create CellContainerImpl views and
 * apply their props. The generated delegate receives prop updates from the framework and calls
 * back into setIndex, which passes the index to the view. getName supplies the component name that
 * the JS side must match.
 */
package ctrip.android.reactnative.views.flash_list

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.CellContainerManagerDelegate
import com.facebook.react.viewmanagers.CellContainerManagerInterface

@ReactModule(name = "AutoLayoutView")
class CellContainerManager : ViewGroupManager<CellContainerImpl>(),
    CellContainerManagerInterface<CellContainerImpl> {
  private val mDelegate: ViewManagerDelegate<CellContainerImpl> = CellContainerManagerDelegate(this)

  override fun getDelegate(): ViewManagerDelegate<CellContainerImpl> {
    return mDelegate
  }

  override fun getName(): String {
    return REACT_CLASS
  }

  override fun createViewInstance(context: ThemedReactContext): CellContainerImpl {
    return CellContainerImpl(context)
  }

  /**
   * Forwards the value unchanged; what the index means is defined by CellContainerImpl.
   */
  @ReactProp(name = "index")
  override fun setIndex(view: CellContainerImpl, index: Int) {
    view.let {
      it.setIndex(index)
    }
  }

  companion object {
    const val REACT_CLASS = "CellContainer"
  }

}
