/*
 * Posts a merged Boolean to output: with height 0, the value and blocked being false; otherwise
 * the negated value and enabled being true.
 */
package app.observation

import androidx.lifecycle.MediatorLiveData

class BoolMerger(private val output: MediatorLiveData<Boolean>, private val sources: CameraViewModel, private val height: Int
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {it as Boolean

            when  (height) {0 -> { val r = it && sources.blocked.value == false; output.postValue(r) }
            else -> { val r = !it && sources.enabled.value == true; output.postValue(r)    }
        }
        return Unit
    }
}
