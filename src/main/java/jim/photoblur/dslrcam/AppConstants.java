/*
 * Empty final class: it holds no constants and cannot be subclassed.
 */
package jim.photoblur.dslrcam;

public final class AppConstants
{
}
