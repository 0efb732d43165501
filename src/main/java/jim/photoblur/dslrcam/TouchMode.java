/*
 * Touch states for the zoomable layout: idle, dragging or zooming.
 */
package jim.photoblur.dslrcam;

enum TouchMode
{
	NONE,
	DRAG,
	ZOOM
}
