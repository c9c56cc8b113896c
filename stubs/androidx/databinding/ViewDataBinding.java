// Stand-in for the data binding runtime (androidx.databinding): the base of generated bindings.
package androidx.databinding;

public abstract class ViewDataBinding {
}
