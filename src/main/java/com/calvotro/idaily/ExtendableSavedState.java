/*
 * Parcelable saved state that carries a string-keyed map of Bundles alongside the superclass
 * state. writeToParcel writes superState, the entry count, all keys and then all Bundles. The
 * Parcel constructor reads the count, keys and Bundles in that same order after the superclass
 * constructor, pairing key i with Bundle i. CREATOR offers a plain variant and a class-loader
 * variant; the plain one passes a null loader.
 */
package com.calvotro.idaily;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**可扩展私有状态集合*/

public class ExtendableSavedState extends SavedStateBase {

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {

                //反序列化对象
                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                //反序列化与类装载java对象
                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
    /** 自定义扩展状态集合 */
    public final IndexedArrayMap<String, Bundle> states;

    //参数创建实现类,并将对象反序列化
    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Both arrays are sized from this count so their lengths match what was written, which
        // readStringArray and readTypedArray require.
        final int size = source.readInt();
        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        //容量为size的大小
        this.states = new IndexedArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    //序列化对象
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
        // The local arrays below shadow the states field, so the field is reached through
        // this.states inside the loop.
        int size = states.size;
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " states=" + states +
                "}";
    }
}
