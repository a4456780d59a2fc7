/*
 * Draws a blinking caret straight onto a host AWT component using XOR painting, so each paint call
 * flips the caret between drawn and erased and toggles showing. start() creates a Hourmeter with
 * this object as its AlarmClock, and each clock() callback repaints while twinkled is set.
 * suspend() and resume() pause and restart blinking while keeping the timer, and stop() discards
 * it, so start() must come first for them to act. Moves, resizes and visibility changes first
 * erase the caret where it is drawn, then update the fields, so no stale XOR mark is left on the
 * component.
 */
package guitools.toolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class TextCaret implements AlarmClock {
	/**
	 * True while blinking is active; only start(), stop(), suspend() and resume() change it.
	 */
	boolean				twinkled;
	/**
	 * Tracks whether the caret is currently drawn, flipped by every paint call.
	 */
	boolean				showing;
	boolean				visible = true;
	/**
	 * Caret rectangle in the host component's coordinates; repaint() clips all drawing to it.
	 */
	int					x, y, width, height;
	/**
	 * Blink period handed to every Hourmeter this caret creates.
	 */
	long				delay = 700;
	Component			component;
	Hourmeter			timer;

	public TextCaret() {
	}
	public TextCaret( Component component, long delay ) {
		this.component = component;
		this.delay = delay;
	}
	public boolean		isVisible() {
		return(visible);
	}
	public boolean		isShowing() {
		return(showing);
	}
	public void			setVisible( boolean b ) {
		if ( visible != b ) {
			// Blinking is halted while hidden and restarted when shown again, but only if a timer
			// exists and blinking was not suspended.
			if ( timer != null && twinkled ) {
				if ( b ) {
					if ( timer != null && !timer.isAlived() ) {
						timer = new Hourmeter( delay, this, true );
						timer.start();
					}
				}
				else {
					timer.endLoop();
				}
			}
			// The erase must happen before visible is cleared, because repaint() returns early
			// once visible is false and the mark would be left behind.
			if ( showing && !b )
				repaint();
			visible = b;
		}
	}
	public Point		getLocation() {
		return(new Point( x, y ));
	}
	public void			setLocation( int x, int y ) {
		setBounds( x, y, width, height );
	}
	public void			setLocation( Point p ) {
		setLocation( p.x, p.y );
	}
	public Dimension	getSize() {
		return(new Dimension( width, height ));
	}
	public void			setSize( int width, int height ) {
		setBounds( x, y, width, height );
	}
	public void			setSize( Dimension d ) {
		setSize( d.width, d.height );
	}
	public Rectangle	getBounds() {
		return(new Rectangle( x, y, width, height ));
	}
	public void			setBounds( int x, int y, int width, int height ) {
		if ( this.x != x || this.y != y || this.width != width || this.height != height ) {
			// The timer is halted during the move so a clock tick cannot flip the caret between
			// the erase and the redraw.
			if ( timer != null && twinkled )
				timer.endLoop();
			// Erases the caret at its old bounds before the fields change.
			if ( showing )
				repaint();
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			// Draws at the new bounds; if the caret was showing, it was just erased, so it ends up
			// shown either way.
			repaint();
			// Restarting the timer also restarts the blink phase, so the caret stays lit for a
			// full period after each move.
			if ( timer != null && !timer.isAlived() && twinkled ) {
				timer = new Hourmeter( delay, this, true );
				timer.start();
			}
		}
	}
	public void			setBounds( Rectangle r ) {
		setBounds( r.x, r.y, r.width, r.height );
	}
	public void			start() {
		if ( timer == null ) {
			timer = new Hourmeter( delay, this, true );
			timer.start();
			twinkled = true;
		}
	}
	public final void	stop() {
		if ( timer != null ) {
			twinkled = false;
			timer.endLoop();
			timer = null;
		}
	}
	public final boolean	isAlive() {
		return(timer != null);
	}
	public final void	suspend() {
		if ( timer != null ) {
			if ( twinkled ) {
				twinkled = false;
				timer.endLoop();
				// A hidden caret is drawn once more so it stays visible while blinking is paused.
				if ( !showing )
					repaint();
			}
		}
	}
	public final void	resume() {
		if ( timer != null ) {
			// Acts only after suspend(); a timer that is still running or an active blink leaves
			// things unchanged.
			if ( !timer.isAlived() && !twinkled ) {
				timer = new Hourmeter( delay, this, true );
				timer.start();
				twinkled = true;
			}
		}
	}
	public boolean		isTwinkled() {
		return(twinkled);
	}
	public void			clock() {
		if ( twinkled ) {
			repaint();
		}
	}
	public void			paint( Graphics g ) {
		// XOR drawing: painting twice restores the background
		g.setXORMode( new Color( component.getBackground().getRGB() ) );
		g.setColor( new Color( component.getForeground().getRGB() ) );
		g.fillRect( x, y, width, height );
		g.setPaintMode();
		// XOR makes every paint a toggle, so this flag mirrors the screen only if every draw goes
		// through paint.
		showing = !showing;
	}
	public void	 		repaint() {
		repaint( 0, 0, width, height );
	}
	/**
	 * Coordinates are relative to the caret; the area is clipped to the caret bounds before
	 * painting.
	 */
	public void	 		repaint( int x, int y, int width, int height ) {
		if ( !visible )
			return;
		// Nothing is drawn for an undisplayed component, so showing keeps its old value.
		if ( !component.isShowing() )
			return;
		// clip the requested area to the caret bounds
		int		x1 = this.x + (x < 0 ? 0 : x), y1 = this.y + (y < 0 ? 0 : y);
		int		x2 = this.x + this.width, y2 = this.y + this.height;
		width += x1;
		height += y1;
		width = width > x2 ? x2 - x1 : width - x1;
		height = height > y2 ? y2 - y1 : height - y1;
		// An area entirely outside the caret draws nothing and leaves showing unchanged.
		if ( width <= 0 || height <= 0 )
			return;
		Graphics	g = component.getGraphics();
		if ( g != null ) {
			try {
				g.clipRect( x1, y1, width, height );
				paint( g );
			}
			finally {
				// The Graphics comes from getGraphics, so it is disposed here even if painting
				// throws.
				g.dispose();
			}
		}
	}
}
