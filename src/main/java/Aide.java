/*
 * Shows a read-only HTML help page, loaded from the file Lisez-moi.htm, inside a panel that
 * scrolls only vertically.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Aide 
  extends JPanel
{
  private JEditorPane infos;

  private Color coul_evol = Color.BLUE;

  public Aide()
  {
    setLayout(new BorderLayout());

    infos = new JEditorPane();
    infos.setContentType("text/html");
    infos.setEditable(false);
    // Relative path, resolved against the directory the program was started from.
    File lisezmoi = new File("Lisez-moi.htm");
    try
    {
      infos.setPage(lisezmoi.toURL());
    }
    catch(IOException e)
    {
      // A load failure is only logged; the panel still appears, with an empty viewer.
      Logueur.loguer_texte("Impossible d'ouvrir le fichier Lisez-moi du patch");
    }

    JScrollPane scroll = new JScrollPane(infos);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    add(scroll);
  }
}
