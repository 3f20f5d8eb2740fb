/*
 * Test helpers: patch archives, the stand-in drive's disc, the log printed on the console, and the
 * window opened as a user opens it, through the chooser.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

public class Outils
{
  public static final File DOSSIER = new File("target/essais");

  /** Une archive de patch : des paires nom, contenu (String ou byte[]). */
  public static File zip(String nom, Object... entrees)
    throws Exception
  {
    DOSSIER.mkdirs();
    File f = new File(DOSSIER, nom);
    try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f)))
    {
      for(int i=0; i<entrees.length; i+=2)
      {
        zip.putNextEntry(new ZipEntry((String)entrees[i]));
        Object contenu = entrees[i + 1];
        zip.write(contenu instanceof String ? ((String)contenu).getBytes("UTF-8") : (byte[])contenu);
      }
    }
    return f;
  }

  /** Une archive complète, avec l'image de titre et sa présentation. */
  public static File archive(String nom, String infos, Object... entrees)
    throws Exception
  {
    Object[] toutes = new Object[entrees.length + 6];
    toutes[0] = "Infos.lst";
    toutes[1] = infos;
    toutes[2] = "Titre.gif";
    toutes[3] = Files.readAllBytes(new File("src/main/resources/Images/00_vide.gif").toPath());
    toutes[4] = "Lisez-moi.htm";
    toutes[5] = "<html><body><p>Bienvenue dans le patch</p></body></html>";
    System.arraycopy(entrees, 0, toutes, 6, entrees.length);
    return zip(nom, toutes);
  }

  /** Remplit le disque du lecteur E du remplaçant (PATCHEUR_CD_E). */
  public static byte[] disque(byte[] contenu)
    throws Exception
  {
    Files.write(new File(System.getenv("PATCHEUR_CD_E")).toPath(), contenu);
    return contenu;
  }

  /** Une image au format du remplaçant : la table au secteur 0, les fichiers à leurs secteurs. */
  public static byte[] image(int secteurs, int[] debuts, byte[]... fichiers)
  {
    ByteBuffer image = ByteBuffer.allocate(secteurs * 2048).order(ByteOrder.LITTLE_ENDIAN);
    image.putInt(fichiers.length);
    for(int k=0; k<fichiers.length; k++)
    {
      image.putInt(debuts[k]).putInt(fichiers[k].length);
      System.arraycopy(fichiers[k], 0, image.array(), debuts[k] * 2048, fichiers[k].length);
    }
    return image.array();
  }

  /** Une archive CPT ou DRP au format du remplaçant. */
  public static byte[] parties(byte[]... parties)
  {
    int position = 4 * (parties.length + 2);
    ByteBuffer archive = ByteBuffer.allocate(position + Arrays.stream(parties).mapToInt(p -> p.length).sum())
      .order(ByteOrder.LITTLE_ENDIAN);
    archive.putInt(parties.length);
    for(byte[] p : parties)
    {
      archive.putInt(position);
      position += p.length;
    }
    archive.putInt(position);
    for(byte[] p : parties)
    {
      archive.put(p);
    }
    return archive.array();
  }

  /** Écrit l'image, vide Patch/ et applique l'archive comme le panneau des étapes ; rend le log. */
  public static String appliquer(File image, byte[] contenu, File archive)
    throws Exception
  {
    DOSSIER.mkdirs();
    Files.write(image.toPath(), contenu);
    viderPatch();
    Patch patch = new Patch(null, archive);
    patch.setIso(image.getPath());
    return console(patch::appliquer);
  }

  /** Vide le dossier de travail Patch/. */
  public static void viderPatch()
  {
    File[] fichiers = new File(Modif.base_dir).listFiles();
    for(int i=0; fichiers != null && i<fichiers.length; i++)
    {
      fichiers[i].delete();
    }
  }

  public interface Action
  {
    void lancer() throws Exception;
  }

  /** Ce que le Logueur écrit sur la console pendant l'action. */
  public static String console(Action action)
    throws Exception
  {
    PrintStream avant = System.out;
    ByteArrayOutputStream sortie = new ByteArrayOutputStream();
    System.setOut(new PrintStream(sortie, true));
    try
    {
      action.lancer();
    }
    finally
    {
      System.setOut(avant);
    }
    return sortie.toString();
  }

  public static void attendre(BooleanSupplier condition)
    throws InterruptedException
  {
    for(int i=0; i<200 && !condition.getAsBoolean(); i++)
    {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }

  public static <T> T trouver(Component c, Class<T> type)
  {
    if(type.isInstance(c))
    {
      return type.cast(c);
    }
    if(c instanceof Container)
    {
      for(Component fils : ((Container)c).getComponents())
      {
        T t = trouver(fils, type);
        if(t != null)
        {
          return t;
        }
      }
    }
    return null;
  }

  /** Un clic de souris sur le composant, comme l'utilisateur le fait. */
  public static void cliquer(Component c, int x, int y)
    throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
  }

  /** Attend une fenêtre affichée qui contient un composant du type donné. */
  public static Window fenetreAvec(Class<?> type)
    throws InterruptedException
  {
    Window[] fenetre = new Window[1];
    attendre(() -> {
      for(Window w : Window.getWindows())
      {
        fenetre[0] = w.isShowing() && trouver(w, type) != null ? w : fenetre[0];
      }
      return fenetre[0] != null;
    });
    return fenetre[0];
  }

  /** Lance le programme, choisit l'archive dans le sélecteur et rend la fenêtre ouverte. */
  public static JFrame ouvrir(File archive)
    throws Exception
  {
    Patcheur.main(new String[0]);
    JFileChooser choix = trouver(fenetreAvec(JFileChooser.class), JFileChooser.class);
    SwingUtilities.invokeAndWait(() -> {
      choix.setSelectedFile(archive.getAbsoluteFile());
      choix.approveSelection();
    });
    JFrame fenetre = (JFrame)fenetreAvec(Etapes.class);
    SwingUtilities.invokeAndWait(() -> { });
    return fenetre;
  }

  /**
   * Ouvre l'archive et lance l'exécution sur une image vide déjà là ; un second clic la met en
   * pause pendant qu'elle attend la confirmation de l'écraser. Rend la fenêtre une fois la copie
   * du disque ouverte.
   */
  public static JFrame lancerEnPause(File image, File archive)
    throws Exception
  {
    Files.write(image.toPath(), new byte[0]);
    viderPatch();
    JFrame fenetre = ouvrir(archive);
    JTabbedPane onglets = trouver(fenetre, JTabbedPane.class);
    SwingUtilities.invokeAndWait(() -> ((Options)onglets.getComponentAt(1)).tf_fichier.setText(image.getPath()));
    JTextArea log = trouver(onglets.getComponentAt(3), JTextArea.class);
    JLabel etape = (JLabel)trouver(fenetre, Etapes.class).getComponent(3);

    cliquer(etape, 5, 5);
    JOptionPane question = trouver(fenetreAvec(JOptionPane.class), JOptionPane.class);
    cliquer(etape, 5, 5);
    SwingUtilities.invokeAndWait(() -> question.setValue(JOptionPane.YES_OPTION));
    attendre(() -> log.getText().contains("Image CD de E vers " + image.getPath() + "->OK"));
    return fenetre;
  }
}
