/*
 * Button that draws itself from its ButtonPage owner: each constructor stores the owner before
 * applyStyles, which reads owner.showIcons and the radius from the owner's box border. Painting
 * places text and icon by the owner's horizontal and vertical alignment codes 0 to 4, fills a
 * background shape only when showIcons is set, and takes its colors from the owner's layoutInfo.
 */
package app.field;

import app.MapApp;

final class StyledButton extends com.sun.lwuit.a_2 {

	private ButtonPage owner;

	public StyledButton(ButtonPage owner) {
		super("");
		// The owner must be assigned before applyStyles, which dereferences it.
		this.owner = owner;
		applyStyles();
	}

	public StyledButton(ButtonPage owner, com.sun.lwuit.q icon) {
		super("", icon);
		this.owner = owner;
		applyStyles();
	}

	public StyledButton(ButtonPage owner, String text) {
		super(text);
		this.owner = owner;
		aL();
		applyStyles();
	}

	public StyledButton(ButtonPage owner, String text, com.sun.lwuit.q icon) {
		super(text, icon);
		this.owner = owner;
		applyStyles();

	}

	private void applyStyles() {
		// Without showIcons all three stay null, so the three style slots are cleared.
		com.sun.lwuit.g.a_2 butPress = null, butActive = null, butNorm = null;

		if (owner.showIcons) {
			int radius = owner.getFieldInfo().getBox().getBorder();
	
			switch(MapApp.project.document.getStyle()){
				case 1:// Rounded box
					butNorm = com.sun.lwuit.g.a_2.a(10, 10, radius);
					butPress = com.sun.lwuit.g.a_2.a(10, 10, radius);
					butActive = com.sun.lwuit.g.a_2.a(10, 10, radius);
					break;
				default:
					// Styles other than 1 build each object from (1, radius).
					butNorm = com.sun.lwuit.g.a_2.a(1, radius);
					butPress = com.sun.lwuit.g.a_2.a(1, radius);
					butActive = com.sun.lwuit.g.a_2.a(1, radius);
					break;
			};
		}

		ai().a(butNorm);
		ah().a(butPress);
		o().a(butActive);
	}

	/**
	 * Paints the background, the icon and the text of the button
	 */
	@Override
	public final void a(com.sun.lwuit.p graph) {

		int tgtX = 0, tgtY = 0, textStartX = 0, textStartY = 0;

		String text = aA();
		// Replaced by pressedIcon only while aa() is true and a pressed icon exists.
		com.sun.lwuit.q buttonIc = owner.icon;

		// use pressed icon only if pressed
		if (aa() && owner.pressedIcon != null)
			buttonIc = owner.pressedIcon;

		int align = aG();

		int width = z();
		int height = y();

		byte iconAlign = owner.getFieldInfo().getVerticalAlign();

		// 0 without an icon, so text offsets then ignore it.
		int imGW = buttonIc != null ? buttonIc.b() : 0;

		if (text.length() > 0) {

			int textWidth = owner.theme.a(text.toCharArray(), 0,
					text.length());

			int thisHeight = owner.theme.a();

			switch (owner.getFieldInfo().getHorizontalAlign()) {
			case 0:
				// Text moves past the icon only when the icon uses the same code, e.g. align 4 and
				// a 16-wide icon give 20.
				textStartX = (iconAlign == 0 ? align + imGW : align);
				textStartY = (width - thisHeight) / 2;
				break;
			case 1:
				// E.g. height 100, text 40, align 4 and a 16-wide icon with iconAlign 1 give 40.
				textStartX = (iconAlign == 1 ? height - textWidth
						- align - imGW : height - textWidth - align);
				textStartY = (width - thisHeight) / 2;
				break;
			case 2:
				// Centered on x, e.g. height 100 and text 40 give 30; codes outside 0 to 4 leave
				// both offsets at 0.
				textStartX = (height - textWidth) / 2;
				textStartY = (width - thisHeight) / 2;
				break;
			case 3:
				textStartX = (height - textWidth) / 2;
				textStartY = align;
				break;
			case 4:
				textStartX = (height - textWidth) / 2;
				textStartY = width - thisHeight - align;
				break;
			}
		}

		if (buttonIc != null) {
			int nGH = buttonIc.c();
			switch (iconAlign) {
			case 0:
				tgtX = align;
				tgtY = (width - nGH) / 2;
				break;
			case 1:
				tgtX = height - imGW - align;
				tgtY = (width - nGH) / 2;
				break;
			case 2:
				tgtX = (height - imGW) / 2;
				tgtY = (width - nGH) / 2;
				break;
			case 3:
				tgtX = (height - imGW) / 2;
				tgtY = align;
				break;
			case 4:
				tgtX = (height - imGW) / 2;
				tgtY = width - nGH - align;
				break;
			}
		}

		int xPos = u(), yPos = v();

		// The border color while aa() is true, else the foreground color.
		graph.a(aa() ? owner.layoutInfo.getBorder() : owner.layoutInfo.getForeground());

		if (owner.showIcons) {
			switch(MapApp.project.document.getStyle()){
				case 1:// Rounded box
					graph.b(xPos, yPos, height, width, 10, 10);
					break;
				default:
					graph.d(xPos, yPos, height, width);
					break;
			}
		}

		// Drawn before the text, so text overlaps the icon.
		if (buttonIc != null) {
			graph.a(buttonIc, xPos + tgtX, yPos + tgtY);
		}

		if (text.length() > 0) {

			graph.a(owner.layoutInfo.getAccent());
			graph.a(owner.theme);

			graph.a(text, xPos + textStartX, yPos + textStartY);
		}
	}
}
