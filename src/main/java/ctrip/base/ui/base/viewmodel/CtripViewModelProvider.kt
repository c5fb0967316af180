/*
 * Builds view models by reflection: NewInstanceFactory calls the class's no-argument constructor
 * and rethrows reflection failures as RuntimeException naming the class.
 */
package ctrip.base.ui.base.viewmodel

class CtripViewModelProvider {
    interface Factory {
        fun <T : BaseViewModel> create(modelClass: Class<T>): T
    }

    open class NewInstanceFactory : Factory {
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            return try {
                modelClass.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        companion object {
            /**
             * A single shared factory, created on first access; lazy initializes it synchronized
             * by default.
             */
            val instance: NewInstanceFactory by lazy {
                NewInstanceFactory()
            }
        }
    }
}
