package jim.photoblur.view;

/**
 * The focus circle of CirclesDrawingView. Position and radius are static, so every instance
 * shares them; the constructor sets them.
 */
public class Circle {

	public static int x = 400;
	public static int y = 400;
	public static int radius = 40;

	/**
	 * The last Circle constructed sets the values every Circle reports.
	 */
	public Circle(int x, int y, int radius) {
		Circle.x = x;
		Circle.y = y;
		Circle.radius = radius;
	}

	@Override
	public String toString() {
		return "Circle[" + x + ", " + y + ", r=" + radius + "]";
	}
}
