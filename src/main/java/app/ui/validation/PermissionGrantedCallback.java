package app.ui.validation;

/**
 * LocationHelper creates one of these in a field initializer, passing itself.
 */
public class PermissionGrantedCallback implements b.d.a.b_2 {
    public final LocationHelper owner;

    public PermissionGrantedCallback(LocationHelper owner) {
        this.owner = owner;
    }

    // permissions granted: check whether GPS is on
    public void a() {
        owner.checkGpsEnabled();
    }
}
