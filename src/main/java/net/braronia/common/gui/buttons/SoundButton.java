/*
 * A media button bound to a SoundPanel's wave reader. A start-kind button cycles through its
 * icons: start begins reading and marks the panel playing, pause pauses, continue resumes, and the
 * state moves between pause and continue. A stop-kind button keeps the stop icon; it stops reading
 * and marks the panel not playing. Each action runs only when the panel and its reader exist;
 * otherwise the icon state is left as it was.
 */
package net.braronia.common.gui.buttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import net.braronia.common.gui.SoundPanel;
import net.braronia.common.tools.Utils;

/**
 * Sound button. <br>
 * 
 */
public class SoundButton extends JButton
{
	/** Path for image used in sound button **/
	private static final String MEDIA_PATH = "/img/button/media/";

	private static final String MEDIA_START = "start.png";
	private static final String MEDIA_PAUSE = "pause.png";
	private static final String MEDIA_CONTINUE = "continue.png";
	private static final String MEDIA_STOP = "stop.png";

	/**
	 * Shared by all instances and indexed by icon state: 0 start, 1 pause, 2 continue, 3 stop.
	 */
	private static final ImageIcon[] imageIcon = {
			new ImageIcon(Utils.loadRessourceImage(MEDIA_PATH + MEDIA_START)),
			new ImageIcon(Utils.loadRessourceImage(MEDIA_PATH + MEDIA_PAUSE)),
			new ImageIcon(Utils.loadRessourceImage(MEDIA_PATH + MEDIA_CONTINUE)),
			new ImageIcon(Utils.loadRessourceImage(MEDIA_PATH + MEDIA_STOP))};

	private SoundPanel soundPanel;
	private boolean start;
	/**
	 * The icon currently shown, which is also the action the next click performs.
	 */
	private int iconState = 0;

	/**
	 * Constructor
	 * 
	 */
	public SoundButton(SoundPanel soundPanelArg, boolean startArg)
	{
		soundPanel = soundPanelArg;
		start = startArg;

		// The kind is fixed at construction and selects the start icon or the permanent stop icon.
		if (start)
		{
			switchIcon(0);
		}
		else
		{
			switchIcon(3);
		}
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (start)
				{
					switch (iconState)
					{
						case 0:
							if (soundPanel != null && soundPanel.getWaveReader() != null)
							{
								soundPanel.getWaveReader().startReading();
								soundPanel.setPlaying(true);
								switchIcon(1);
							}
							break;
						case 1:
							if (soundPanel != null && soundPanel.getWaveReader() != null)
							{
								soundPanel.getWaveReader().pauseReading();
								switchIcon(2);
							}
							break;
						case 2:
							if (soundPanel != null && soundPanel.getWaveReader() != null)
							{
								soundPanel.getWaveReader().continueReading();
								switchIcon(1);
							}
							break;
					}
				}
				else
				{
					if (soundPanel != null && soundPanel.getWaveReader() != null)
					{
						soundPanel.getWaveReader().stopReading();
						soundPanel.setPlaying(false);
					}
				}
			}
		});
	}

	/**
	 * Sets the state, icon and tooltip together. The state must be 0 to 3, because other values
	 * fail on the array access.
	 */
	public void switchIcon(int state)
	{
		iconState = state;
		setIcon(imageIcon[state]);
		switch (state)
		{
			case 0:
				setToolTipText("Start");
				break;
			case 1:
				setToolTipText("Pause");
				break;
			case 2:
				setToolTipText("Continue");
				break;
			case 3:
				setToolTipText("Stop");
				break;
		}

	}

	public int getIconState()
	{
		return iconState;
	}
}
