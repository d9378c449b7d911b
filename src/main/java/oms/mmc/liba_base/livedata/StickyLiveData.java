/*
 * MutableLiveData whose new observers skip the value already held when they subscribe. observe
 * registers the observer normally, and then syncLastVersion uses reflection on LiveData internals.
 * It looks up the observer's wrapper in the private mObservers map and copies LiveData's mVersion
 * into the wrapper's mLastVersion, so the dispatch that follows finds nothing newer. Any
 * reflection failure is printed, and the version is then left unchanged.
 */
package oms.mmc.liba_base.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * StickyLiveData主要解决一个{@link androidx.lifecycle.MutableLiveData}在ob注册之后马上就可以收到一次通知的问题
 *
 */
public class StickyLiveData<T> extends MutableLiveData<T> {

    private void syncLastVersion(Observer<? super T> observer) {
        // 屏蔽viewmodel的通知，使其版本和当前LiveData一致
        try {
            //需要用反射获取LiveData.mObservers私有成员变量，这是LiveData内部的数据观察者集合
            Field observersField = LiveData.class.getDeclaredField("mObservers");
            observersField.setAccessible(true);
            Object modelObservers = observersField.get(this);
            //需要用反射获取modelObservers的实际类型并使用get方法获取当前观察者
            Method get = modelObservers.getClass().getDeclaredMethod("get", Object.class);
            get.setAccessible(true);
            //调用反射方法获取当前观察者的包装类
            Object observerEntry = get.invoke(modelObservers, observer);
            Object observerWrapper = null;
            // The lookup yields a map entry whose value is the wrapper; any other result leaves
            // observerWrapper null.
            if (observerEntry instanceof Map.Entry) {
                observerWrapper = ((Map.Entry) observerEntry).getValue();
            }
            if (observerWrapper == null) {
                throw new NullPointerException("ObserverWrapper can not be null");
            }

            // mLastVersion is declared on the wrapper's superclass, so getSuperclass is required;
            // if it is not there, NoSuchFieldException lands in the catch below.
            Field mLastVersion = observerWrapper.getClass().getSuperclass().getDeclaredField("mLastVersion");
            mLastVersion.setAccessible(true);
            //将观察者的mLastVersion设置为LiveData的mVersion字段的值
            Field versionField = LiveData.class.getDeclaredField("mVersion");
            versionField.setAccessible(true);
            mLastVersion.set(observerWrapper, versionField.get(this));

            // Accessibility is switched off again only on success; an exception skips these calls.
            observersField.setAccessible(false);
            get.setAccessible(false);
            mLastVersion.setAccessible(false);
            versionField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, observer);
        // Must follow super.observe, because the wrapper exists only after registration.
        syncLastVersion(observer);
    }
}
