package viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** One reading section: the HTML set into title is what text publishes to the page. */
public final class PageViewModel extends ViewModel {
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final LiveData<String> text = title;
    public final MutableLiveData<Integer> sectionNumber = new MutableLiveData<>();
}
