/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package ua.org.allevio.balls;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="ua.org.allevio.balls.permission.C2D_MESSAGE";
    }
}
