/*
 * Shows the four patch steps as a column of icon labels and runs the patch job when any label is
 * clicked. The first click starts an Application thread that copies the CD to an image if asked,
 * runs Sauvegarde if asked, then applies the patch, calling setEtape as each step begins. setEtape
 * updates the icons and starts or stops an Evolution thread that blinks the last label. Later
 * clicks toggle the pause flag passed to ImageCD, Sauvegarde and the patch's modifications.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class Etapes
  extends JPanel
{
  private Patcheur patcheur;
  private boolean pause = false;
  private Application appli;

  private final int AVANT = 0;
  private final int PENDANT = 1;
  private final int APRES = 2;


  private final int NB = 4;

  /**
   * Step indices; FINI is also the label that carries the start and pause prompt and that blinks.
   */
  private final int DUMP = 0;
  private final int CHECK = 1;
  private final int PATCH = 2;
  private final int FINI = 3;

  private final String REP = "/Images/";
  private final String ANIM = "_anim";
  private final String EXT = ".gif";
  private final String vide = "00_vide";
  private final String[] noms = {"01_dump", "02_check", "03_patch", "04_fini"};
  private final String[] descriptions = 
    {"Création de l\'image", "Vérification de l\'image", "Application du patch", "Evolution"};

  private ImageIcon[][] images = new ImageIcon[3][NB];
  private JLabel[] etapes = new JLabel[NB];

  private Color coul_evol = Color.blue;
  private Color coul_action = Color.red;

  /**
   * Current step, -1 while idle; setEtape compares the old value with the new one to decide
   * whether to start or stop the blinking thread.
   */
  private int etape = -1;

  private Evolution evol;

  public Etapes(Patcheur patcheur)
  {
    this.patcheur = patcheur;

    setBackground(Patcheur.coul_fond);    

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(10,10,10,10);
    
    for(int i=0; i<NB; i++)
    {
      images[AVANT][i] = new ImageIcon(Etapes.class.getResource(REP + vide + EXT), descriptions[i]);

      images[PENDANT][i] = new ImageIcon(Etapes.class.getResource(REP + noms[i] + ANIM + EXT), descriptions[i]);
      images[APRES][i] = new ImageIcon(Etapes.class.getResource(REP + noms[i] + EXT), descriptions[i]);

      etapes[i] = new JLabel(descriptions[i], SwingConstants.CENTER);
      gbc.weightx = 1.0;
      gbc.gridx = 0;
      gbc.weighty = 1.0;
      gbc.gridy = i;
      gbl.setConstraints(etapes[i], gbc);

      etapes[i].setVerticalTextPosition(SwingConstants.BOTTOM);
      etapes[i].setHorizontalTextPosition(SwingConstants.CENTER);

      add(etapes[i]);

      etapes[i].addMouseListener(new Lancement_Arret());
    }

    setEtape(etape);
  }

  private class Application 
    extends Thread
  {
    private boolean fin = false;

    /**
     * Runs on its own thread, started by the click handler. Every stage after the first is gated
     * on Logueur.noError, because Logueur keeps the last error code and only another error
     * overwrites it.
     */
    public void run()
    {
      String iso = patcheur.getOptions().getIso();

      setEtape(DUMP);
      File img = new File(iso);
      img.getAbsoluteFile().getParentFile().mkdirs();

      if(patcheur.getOptions().getCopieCD())
      {
        if(img.exists())
        {
          JTextArea message = new JTextArea();
          message.setEditable(false);
          message.setOpaque(false);
          message.setText("Souhaitez-vous écrasez l\'image ?");

          int reponse = JOptionPane.showConfirmDialog(null, message, "Confirmation...", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

          // Declining records ERROR_ISO, which makes every later noError check false and skips the
          // copy, the backup and the patch.
          if(reponse != JOptionPane.YES_OPTION)
          {
            Logueur.loguer("Annulation", Logueur.ERROR_ISO);
          }
        }

        if(Logueur.noError())
        {
          ImageCD imagecd = new ImageCD(patcheur.getOptions().getLettreCD(), iso);
          imagecd.start();
          imagecd.attendre();
        }
      }

      if(patcheur.getOptions().getSauvegarde() && Logueur.noError())
      {
        Sauvegarde sauv = new Sauvegarde(iso);
        sauv.start();
        sauv.attendre();
      }

      if(Logueur.noError())
      {
        setEtape(CHECK);
      }

      if(Logueur.noError())
      {
        setEtape(PATCH);

        Patch patch = patcheur.getPatch();
        patch.setIso(iso);
        patch.appliquer();
      }

      if(Logueur.noError())
      {
        setEtape(FINI);
      }
    }

    public void termine()
    {
      fin = true;
    }
  }

  private class Lancement_Arret
    extends MouseAdapter
  {
    /**
     * While idle (-1) a click starts the job. In any other step it flips pause, pushes it to each
     * worker class, then calls setEtape with the same step only to refresh the prompt text.
     */
    public void mouseClicked(MouseEvent e)
    {
      switch(etape)
      {
        case -1:
          appli = new Application();
          appli.start();
          break;

        default:
          pause = !pause;
          ImageCD.setPause(pause);
          Sauvegarde.setPause(pause);
          patcheur.getPatch().getModifs().setPause(pause);
          setEtape(etape);
          break;
      }
    }
  }

  private class Evolution
    extends Thread
  {
    private final int delai = 200;
    private boolean fin = false;

    /**
     * Switches the FINI label between the default colour and red every 200 ms, two switches per
     * loop, until the step drops below 0 or termine sets fin.
     */
    public void run()
    {
      while((etape >= 0) && !fin)
      {
        try
        {
          sleep(delai);
        }
        catch(Exception e)
        {
        }

        etapes[FINI].setForeground(null);

        try
        {
          sleep(delai);
        }
        catch(Exception e)
        {
        }   
        
        etapes[FINI].setForeground(coul_action);
      }
    }

    public void termine()
    {
      fin = true;
    }
  }

  private void setEtape(int etapeDemandee)
  {
    // Clamps the request to FINI. For example, setEtape(2) gives steps 0 and 1 their finished
    // icons, step 2 the animated icon in blue, and step 3 the empty icon.
    int i, ind = Math.min(etapeDemandee, FINI);

    for(i=0; i<ind; i++)
    {
      etapes[i].setIcon(images[APRES][i]);
      etapes[i].setForeground(null);
    }

    if(ind >= 0)
    {
      etapes[ind].setIcon(images[PENDANT][ind]);
      etapes[ind].setForeground(coul_evol);
    }

    for(i=ind+1; i<NB; i++)
    {
      etapes[i].setIcon(images[AVANT][i]);
    }

    // Turns the FINI label red after the loops, overriding the blue it just got when FINI is
    // itself the current step.
    etapes[FINI].setForeground(coul_action);

    // Leaving a running step (0 to 2) for -1 or FINI stops the blinker; entering a running step
    // from -1 or FINI starts a new one.
    if((etape != -1) && (etape != FINI) && ((ind == -1) || (ind == FINI)))
    {
      evol.termine();
    }
    else if(((etape == -1) || (etape == FINI)) && (ind != -1) && (ind != FINI))
    {
      evol = new Evolution();
      evol.start();
    }

    switch(ind)
    {
      case -1:
        etapes[FINI].setText("Cliquez pour démarrer");
        break;

      case FINI:
        etapes[FINI].setText("Fini ! Bon jeu !");
        break;

      default:
        if(pause)
        {
          etapes[FINI].setText("Cliquez pour reprendre");
        }
        else
        {
          etapes[FINI].setText("Cliquez pour arrêter");
        }
        
        break;
    }

    etape = ind;
  }
}
