/*
 * Builds the patch information panel from two entries of the patch archive. Titre.gif is shown as
 * a banner along the top, and Lisez-moi.htm is rendered as read-only HTML in a vertically
 * scrolling pane below. If either entry fails to load, the failure is logged and the panel is
 * built anyway.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class Infos
  extends JPanel
{
  private JTextPane infos;
  private JLabel titre;

  private Color coul_evol = Color.BLUE;

  public Infos(ZipPatch patch)
  {
    setLayout(new BorderLayout());

    // Fixed 100000-byte buffer; ImageIcon decodes the image from these bytes.
    byte[] image = new byte[100000];

    try(InputStream is = patch.get("Titre.gif"))
    {
      BufferedInputStream bs = new BufferedInputStream(is);
      // A missing entry arrives as a null stream; throwing sends it to the same log message as a
      // read failure.
      if(is == null) throw new IOException();
      bs.read(image, 0, 100000);
    }
    catch(IOException e)
    {
      Logueur.loguer_texte("Impossible de charger l\'image de titre");
    }

    ImageIcon img = new ImageIcon(image);

    titre = new JLabel(img);

    JPanel conteneur = new JPanel();
    conteneur.setLayout(new GridLayout(1, 1));
    conteneur.add(titre);

    infos = new JTextPane();
    infos.setContentType("text/html");
    infos.setEditable(false);

    try(InputStream is = patch.get("Lisez-moi.htm"))
    {
      BufferedInputStream bs = new BufferedInputStream(is);
      if(is == null) throw new IOException();
      infos.read(bs, null);
    }
    catch(IOException e)
    {
      Logueur.loguer_texte("Impossible d\'ouvrir le fichier Lisez-moi");
    }

    JScrollPane scroll = new JScrollPane(infos);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    add(conteneur, BorderLayout.NORTH);
    add(scroll);
  }
}
