package ui.permission;

/**
 * Part of the tree's copy of TedPermission: the type of a permission builder's request (nothing sets it).
 */
public enum PermissionType {
}
