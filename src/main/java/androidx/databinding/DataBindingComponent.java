package androidx.databinding;

/**
 * The app's binding component. Every binding adapter the layouts use is static, so there are no
 * adapter instances for a component to hand out and the interface has no members.
 */
public interface DataBindingComponent {
}
