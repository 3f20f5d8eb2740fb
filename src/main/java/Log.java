/*
 * Shows the program's log as a read-only, line-wrapped text area in small sans-serif type, with a
 * vertical scrollbar that is always visible; print and println append text to it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Log
  extends JPanel
{
  private JTextArea log;

  private Color coul_evol = Color.BLUE;

  public Log()
  {
    setLayout(new BorderLayout());

    log = new JTextArea();
    log.setLineWrap(true);
    log.setEditable(false);
    log.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));

    JScrollPane scroll = new JScrollPane(log);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    scroll.getViewport().setViewPosition(new Point(0,10000));

    add(scroll);
  }

  /**
   * Frames the message between two separator rows.
   */
  private void titre(String message, String car)
  {
    ligne(car);
    println(message);
    ligne(car);
  }

  private void titre(String message)
  {
    titre(message, "-");
  }

  /**
   * Appends 30 copies of car and a newline; for example, titre(message) gives a row of 30 dashes.
   */
  private void ligne(String car)
  {
    for(int i=0; i<30; i++)
    {
      log.append(car);
    }

    log.append("\n");
  }

  public void print(String mess)
  {
    log.append(mess);
  }

  public void println(String mess)
  {
    print(mess);
    log.append("\n");
  }
}
