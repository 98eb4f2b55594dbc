/*
 * Holds the poem being shown, the text size level and the PY switch as LiveData for observers.
 * Setters post values, so they may be called from any thread but take effect later on the main
 * thread; a getter read right after a setter can still see the old value. When nothing has been
 * set, getters fall back to TEXT_SIZE_NORMAL and false.
 */
package org.valneno.business;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.valneno.vo.Poem;

public class ContentViewModel extends ViewModel {
    private MutableLiveData<Poem> poemMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> textSizeMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> pyMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getTextSizeMutableLiveData() {
        return textSizeMutableLiveData;
    }

    public void setTextSizeMode(Integer textSizeMode) {
        textSizeMutableLiveData.postValue(textSizeMode);
    }

    public int getTextSizeMode() {
        if(textSizeMutableLiveData.getValue() != null) {
            return textSizeMutableLiveData.getValue();
        }
        return Commons.TEXT_SIZE_NORMAL;
    }

    /**
     * Returns null until a posted poem has been delivered.
     */
    public Poem getPoem() {
        return getPoemMutableLiveData().getValue();
    }

    public void setPoem(Poem poem) {
        poemMutableLiveData.postValue(poem);
    }

    public MutableLiveData<Poem> getPoemMutableLiveData() {
        return poemMutableLiveData;
    }

    public boolean getPYMode() {
        Boolean showPy = pyMutableLiveData.getValue();
        if(showPy != null)
            return showPy.booleanValue();

        return false;
    }

    public MutableLiveData<Boolean> getPyMutableLiveData() {
        return pyMutableLiveData;
    }

    public void setShowPY(Boolean showPY) {
        pyMutableLiveData.postValue(showPY);
    }

    /**
     * Does nothing until a value is set; the flip is based on the value held at the time of the
     * call.
     */
    public void switchShowPY() {
        Boolean showPY = pyMutableLiveData.getValue();
        if(showPY != null) {
            pyMutableLiveData.postValue(!showPY);
        }
    }
}
