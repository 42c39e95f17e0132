package ui.permission;

/**
 * The type of a TedPermission builder's request (nothing sets it).
 */
public enum PermissionType {
}
