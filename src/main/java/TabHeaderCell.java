/*
 * Draws one header cell of a tabbed item strip owned by an ItemModel. Its height, width limits and
 * content width come from the model, and its hover, highlight and selection colors come from the
 * model's ItemPanel. Construction needs a non-null pane and cellId, otherwise it throws
 * SearchException. It then sets the text, sizes the cell, may lock the background to the pane's,
 * and installs mouse listeners that report presses to panel.setSelectedItem. Hover and highlight
 * save the current fill and foreground in savedFillColor and savedForeground, which mouseExited
 * and restoreColors put back. paint draws the shape picked by the shape code, an underline on the
 * selected cell, then the text fitted to the width.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TabHeaderCell extends Canvas{
	private String cellId = null;
	private String text = new String("");
	private Font textFont = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Must be recomputed whenever textFont changes, as setTextFont does, or width and text fitting
	 * use the old font.
	 */
	private FontMetrics fontMetrics = getFontMetrics(textFont);
	/**
	 * When true, width comes from the pane's item width; setText switches it back on whenever the
	 * text is wider than the content width.
	 */
	private boolean autoSize = true;
	/**
	 * padding[0] is the text's left offset; both entries are subtracted from the width when
	 * fitting text.
	 */
	private int[] padding = {2, 2};
	private int alignment = 0;
	/**
	 * Shape code chosen in paint; setShape accepts only 0, 1, 2 and 4 to 11.
	 */
	private int shape = 1;
	private boolean selectable = false;
	private boolean active = false;
	private ItemModel pane = null;
	Color fillColor = new Color(0xffffff);
	private Color baseColor = new Color(0xeeb019);
	/**
	 * Colors in force before a hover or highlight began, put back by mouseExited and
	 * restoreColors.
	 */
	Color savedFillColor = null;
	Color savedForeground = null;
	boolean hovered = false;
	/**
	 * Set once the pane's background is inherited, after which the overridden setBackground
	 * ignores every call.
	 */
	private boolean backgroundLocked = false;
	
	TabHeaderCell(String cellId, ItemModel pane) throws SearchException{
		this(cellId, cellId, false, pane);
	}
	
	TabHeaderCell(String cellId, boolean selectable, ItemModel pane) throws SearchException{
		this(cellId, cellId, selectable, pane);
	}
	
	TabHeaderCell(String cellId, String text, ItemModel pane) throws SearchException{
		this(cellId, text, false, pane);
	}
	
	/**
	 * pane must be assigned before setText and setSize, since both reach the pane through
	 * getAvailableWidth, getWidth and getHeight.
	 */
	TabHeaderCell(String cellId, String text, boolean selectable, ItemModel pane) throws SearchException{
		if(pane != null){
			this.pane = pane;
			if(cellId != null)
				this.cellId = cellId;
			else{
				String message = "Cell id cannot be null for tabbed pane header cell. Cell not added.";
				throw new SearchException(message);
			}
			setText(text);
			// getWidth already resizes the cell as a side effect; this applies the same width with
			// the pane's item height.
			setSize(getWidth(), getHeight());		
			
			inheritBackground();	
			addMouseHandlers();
			this.selectable = selectable;
		}
		else{
			String message = "Object passed as parent to the instance of 'My_TabbedPane_Header_Cell' " +
			"should be an instance of 'My_TabbedPane_Header'. Passed object is : " + pane;
			throw new SearchException(message);
		}
	}

	private ItemModel getPane(){
		return pane;
	}
	
	public String getCellId(){
		return cellId;
	}
	
	private void addMouseHandlers(){
		// Without an ItemPanel no listener is added, so the cell cannot be selected or hovered
		// with the mouse.
		final ItemPanel panel = getPane().getItemPanel();
		if(panel != null){
			if(panel.isSelectable()){
				addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e){
						// The selected cell is left alone so its selection colors are not replaced
						// by hover colors.
						if(TabHeaderCell.this != panel.getSelectedItem()){
							hovered = true;
							savedForeground = getForeground();
							savedFillColor = fillColor;
							fillColor = panel.getHoverColor();
							
							setForeground(panel.getHoverTextColor());
							repaint();
						}
					}
					
					public void mouseExited(MouseEvent e){
						if(TabHeaderCell.this != panel.getSelectedItem()){
							hovered = false;
							setForeground(savedForeground);
							fillColor = savedFillColor;
							repaint();
						}
					}
					
					public void mousePressed(MouseEvent e){
						panel.setSelectedItem(TabHeaderCell.this);
					}
				});
			}	
			else{
				addMouseListener(new MouseAdapter(){
					public void mousePressed(MouseEvent e){
						panel.setSelectedItem(TabHeaderCell.this);
					}
				});	
			}
		}
	}
	
	private void inheritBackground(){
		if(getPane().isInheritBackground()){
			// Calls the superclass directly because this class's own setBackground is about to be
			// locked.
			super.setBackground(getPane().getBackground());
			backgroundLocked = true;
		}
	}
	
	public void setBaseColor(Color color){
		if(color != null){
			baseColor = color;
			repaint();
		}
	}
	
	public Color getBaseColor(){
		return baseColor;
	}
	
	public void setActive(boolean active){
		this.active = active;
	}
	
	public boolean isHovered(){
		return this.hovered;
	}
	
	public void setBackground(Color color){
		if(!backgroundLocked)
			if(color != null)
				super.setBackground(color);
	}
	
	public void setFillColor(Color color){
		if(color != null){
			fillColor = color;
			repaint();
		}
	}
	
	/**
	 * For selectable cells under hover, this returns the fill from before the hover began;
	 * non-selectable cells report their background.
	 */
	public Color getDisplayColor(){
		if(selectable){
			if(hovered){
				return (savedFillColor);
			}
			else{
				return (fillColor);
			}				
		}
		else{
			return getBackground();
		}
	}
	
	public void setText(String text){
		if(text != null){
			this.text = text;
			// Never turns autoSize off. A text wider than the content width turns it on, and the
			// size changes at the next getWidth call.
			if(fontMetrics.stringWidth(text) > getAvailableWidth())
				autoSize = true;
			repaint();
		}
	}
	
	public String getText(){
		return this.text;
	}
	
	private int getAvailableWidth(){
		return (getPane().getContentWidth());
	}
	
	public int getHeight(){
		ItemModel pane = getPane();
		if(pane != null){
			return pane.getItemHeight();
		}
		return 0;
	}
	
	/**
	 * Computes the width and also applies it with setSize, so every call, including those from
	 * paint, resizes the cell. With autoSize off, content width 100 and text width 50, the width
	 * is 54; with text width 120, it is 100.
	 */
	public int getWidth(){
		int width = 0;
		if(autoSize){
			width = getPane().getItemWidth();
		}		
		else if(fontMetrics.stringWidth(text) + 4 > getAvailableWidth())
			width = getAvailableWidth();
		else
			width = fontMetrics.stringWidth(text) + 4;
		setSize(width, getHeight());
		
		return width;
	}
	
	public void setAutoSize(boolean autoSize){
		this.autoSize = autoSize;
		// getWidth is called for its resizing side effect.
		getWidth();
		repaint();
	}
	
	public void setAlignment(int alignment){
		if(alignment == 0 || 
				alignment == 1 ||
				alignment == 2){
			this.alignment = alignment;
			refresh();
		}
	}
	
	public int getAlignment(){
		return this.alignment;
	}
	
	public void refresh(){
		repaint();
	}
	
	public void setPadding(int [] padding){
		if(padding != null && padding.length == 2){
			// The caller's array itself is kept, so later changes to it alter the drawing.
			this.padding = padding;
		}
	}
	
	public int [] getPadding(){
		return this.padding;
	}
	
	public void setTextFont(Font font){
		if(font != null){
			this.textFont = font;
			fontMetrics = getFontMetrics(this.textFont);
			getWidth();
			repaint();
		}
	}
	
	public Font getTextFont(){
		return this.textFont;
	}
	
	// Unsupported shape codes are ignored.
	public void setShape(int shape){
		// Code 3 is not accepted, matching its absence from paint's switch.
		if(shape == 0 ||
				shape == 2 ||
				shape == 4 ||		
				shape == 5 ||
				shape == 1 ||
				shape == 6 ||
				shape == 7 ||
				shape == 8 ||
				shape == 9 ||
				shape == 10 ||
				shape == 11){
			this.shape = shape;
		}
	}
	
	public int getShape(){
		return this.shape;
	}
	
	private String getDisplayText(){
		// A fitting text is padded with spaces for alignment; a longer one is cut character by
		// character and "..." is appended. For example, available width 100, text width 60 and
		// space width 4 give 10 extra characters, so alignText pads the text to its length plus
		// 10.
		String fittedText = new String("");
		int textLength = fontMetrics.stringWidth(text);
		int availableWidth = getWidth() - padding[0] - padding[1];
		if(textLength <= availableWidth){
			int extraSpace = availableWidth - textLength;					
			int extraChars = extraSpace / fontMetrics.charWidth(' ');
			int finalLength = text.length() + extraChars;				
			fittedText = FormatUtils.alignText(text, alignment, finalLength);
		}
		else{
			String dots = "...";
			availableWidth -= fontMetrics.stringWidth(dots);
			// When even "..." does not fit, the empty string is returned and nothing is drawn.
			if(availableWidth > 0){
				int totalWidth = 0;
				for(int i=0; i<text.length(); i++){
					totalWidth += fontMetrics.charWidth(text.charAt(i));
					if(totalWidth > availableWidth)
						break;
					else
						fittedText += text.charAt(i);
				}
				fittedText += dots;
			}
		}
		return fittedText;
	}
	
	public void highlight(){
		ItemPanel panel = getPane().getItemPanel();
		if(panel != null){
			if(panel.isSelectable()){
				// On a selectable panel a hovered cell already holds its pre-hover colors in the
				// saved fields, so they are not overwritten with hover colors.
				if(!hovered){
					savedForeground = getForeground();
					savedFillColor = fillColor;
				}
			}
			else{
				savedForeground = getForeground();
				savedFillColor = fillColor;
			}
			// Clearing hovered makes paint and getDisplayColor treat the cell as not hovered,
			// although it still uses the highlight colors.
			hovered = false;
			setForeground(panel.getHighlightColor());
			fillColor = panel.getHighlightFillColor();
			repaint();
		}
	}
	
	/**
	 * Only the panel's selected cell gets the line, drawn in the fill color when filled and in the
	 * background otherwise. paint passes getHeight()-1, so the two lines cover the bottom two
	 * pixel rows.
	 */
	private void drawSelectionLine(int xStart, int yStart, int width, int height, Graphics g){
		ItemPanel panel = getPane().getItemPanel(); 
		if(panel != null)
			if(this == panel.getSelectedItem()){
				if(selectable || hovered)
					g.setColor(fillColor);
				else
					g.setColor(getBackground());
				
				// Every shape but 1 starts one pixel further right; an active cell loses one more
				// pixel on each side. For example, shape 0, active, width 99 gives a line from x 2
				// to 97.
				switch(shape){
					case 0: 
					case 2: 
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11: 
						xStart += 1;
						width -= 1;
						break;
					default:
						break;
				}
				
				if(active){
					xStart += 1;
					width -= 2;
				}
				g.drawLine(xStart, yStart + height - 1, 
						xStart + width - 1, yStart + height - 1);
				g.drawLine(xStart, yStart + height, 
						xStart + width - 1, yStart + height);
			}
	}
	
	public void restoreColors(){
		setForeground(savedForeground);
		fillColor = savedFillColor;
		repaint();
	}
	
	public void paint(Graphics g){
		// A pane item height of zero skips all drawing.
		if(getHeight() > 0){
			switch(shape){	
				case 1:
					// Each shape uses its filled variant when selectable or hovered, and a border
					// only otherwise.
					if(selectable || hovered)
						GraphicsShapes.fill3DRectWithBorder(0, 0, getWidth() - 1, 
							getHeight() - 1, true, active, baseColor, fillColor, g);					
					else
						GraphicsShapes.draw3DBorder(0, 0, getWidth() - 1, 
								getHeight() - 1, true, active, baseColor, g);
					break;
				case 0: 
					if(selectable || hovered)
						GraphicsShapes.fillOvalWithBorder(0, 0, getWidth() - 1, 
								getHeight() - 1, active, baseColor, fillColor, g);
					else
						GraphicsShapes.drawRectBorder(0, 0, getWidth() - 1, 
								getHeight() - 1, active, baseColor, g);
					break;
				case 2: 
					if(selectable || hovered)
						GraphicsShapes.fillRoundRectBorder(0, 0, getWidth() - 1, 
							getHeight() - 1, 15, 15, active, baseColor, 
							fillColor, g);
					else
						GraphicsShapes.drawRoundRectBorder(0, 0, getWidth() - 1, 
								getHeight() - 1, 15, 15, active, baseColor, g);
					break;
				case 4: 
					if(selectable || hovered)
						GraphicsShapes.fillRoundRectDoubleBevel(0, 0, getWidth() - 1, 
							getHeight() - 1, 15, 15, false, active, baseColor, 
							fillColor, g);
					else
						GraphicsShapes.drawRoundRectDoubleBevel(0, 0, getWidth() - 1, 
								getHeight() - 1, 15, 15, false, active, baseColor, g);
					break;
				case 5: 
					if(selectable || hovered)
						GraphicsShapes.fillRoundRectDoubleBevel(0, 0, getWidth() - 1, 
							getHeight() - 1, 15, 15, true, active, baseColor, 
							fillColor, g);
					else
						GraphicsShapes.drawRoundRectDoubleBevel(0, 0, getWidth() - 1, 
								getHeight() - 1, 15, 15, true, active, baseColor, g);
					break;	
				case 6:
					if(selectable || hovered)
						GraphicsShapes.fillAndDrawCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								0, active, 
								baseColor, fillColor, g);
					else
						GraphicsShapes.drawCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								0, active, baseColor, g);
					break;
				case 7:
					if(selectable || hovered)
						GraphicsShapes.fillAndDrawCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								1, active, 
								baseColor, fillColor, g);
					else
						GraphicsShapes.drawCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								1, active, baseColor, g);
					break;
				case 8:
					if(selectable || hovered)
						GraphicsShapes.fillAndDrawCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								2, active, baseColor, 
								fillColor, g);
					else
						GraphicsShapes.drawCutFrame(0, 0, getWidth() - 1, getHeight() - 1, 6, 
								2, 
								active, baseColor, g);
					break;		
				case 9:
					if(selectable || hovered)
						GraphicsShapes.fillAndDrawBevelCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								0, active, baseColor, 
								fillColor, g);
					else
						GraphicsShapes.drawBevelCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								0, active, baseColor, g);
					break;
				case 10:
					if(selectable || hovered)
						GraphicsShapes.fillAndDrawBevelCutFrame(0, 0, getWidth() - 1, getHeight() - 1, 
								6, 1, active, baseColor, 
								fillColor, g);
					else
						GraphicsShapes.drawBevelCutFrame(0, 0, getWidth() - 1, getHeight() - 1, 
								6, 1, active, baseColor, g);
					break;
				case 11:
					if(selectable || hovered)
						GraphicsShapes.fillAndDrawBevelCutFrame(0, 0, getWidth() - 1, 
								getHeight() - 1, 6, 
								2, active, baseColor, 
								fillColor, g);
					else
						GraphicsShapes.drawBevelCutFrame(0, 0, getWidth() - 1, getHeight() - 1, 6, 
								2, active, baseColor, g);
					break;
			}
			// Drawn after the shape so the line lies over its bottom border.
			drawSelectionLine(0, 0, getWidth() - 1, getHeight() - 1, g);
			g.setColor(getForeground());
			g.setFont(textFont);
			// Baseline at half the height plus the font's maximum descent.
			g.drawString(getDisplayText(), 
					padding[0], 
					getHeight()/2 + g.getFontMetrics().getMaxDescent());
		}
	}	
}
