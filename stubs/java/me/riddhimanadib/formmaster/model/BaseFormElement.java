// Stand-in for the form library me.riddhimanadib.formmaster: one form row's data.
package me.riddhimanadib.formmaster.model;

/**
 * A titled value with a tag, shown by the row whose view type is getType(). The setters return the
 * element itself, typed as its own class, so that calls can be chained.
 */
public class BaseFormElement<T extends BaseFormElement<T>> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_EDITTEXT_TEXT_SINGLELINE = 1;
    public static final int TYPE_EDITTEXT_NUMBER = 3;
    public static final int TYPE_PICKER_SINGLE = 9;
    public static final int TYPE_SWITCH = 11;

    private String mTitle = "";
    private String mValue = "";
    private String mHint = "";
    private int mTag = -1;
    private final int mType;

    protected BaseFormElement(int type) {
        mType = type;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        mTitle = title;
        return self();
    }

    public T setValue(String value) {
        mValue = value;
        return self();
    }

    public T setHint(String hint) {
        mHint = hint;
        return self();
    }

    public T setTag(int tag) {
        mTag = tag;
        return self();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }

    public String getHint() {
        return mHint;
    }

    public int getTag() {
        return mTag;
    }

    public int getType() {
        return mType;
    }
}
