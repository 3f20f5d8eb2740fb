/*
 * Builds and runs the patcher's main window. The constructor first asks for a patch archive and
 * ends the process if the user cancels or loading fails. It then builds five tabs from that patch
 * beside a steps panel, sizes and centres the window, and finally registers itself with the
 * logger. Other parts reach the options, patch, log panel and tabs through the getters.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 *  Gère l'interface globale du patcheur.
 */
public class Patcheur {
	public 		Patch	patch;
	
	private static int larg = 640;
	private static int haut = 480;
	
	private static JFrame		fenetre;
	
	private JTabbedPane		onglets = new JTabbedPane();
	// Composants de l'interface
	private Etapes	c_etapes;
	private Infos 	c_infos;
	private Options c_options;
	private Structure c_structure;
	private Log		c_log;
	private Aide 	c_aide;
	
	public static Color		coul_fond =new Color(200,200,255);

	public Patcheur() {
		JFrame.setDefaultLookAndFeelDecorated(true);
		fenetre = new JFrame("Patcheur");
		
		// Closing is routed through ListenerFenetre, which exits the whole process rather than
		// just hiding the window.
		fenetre.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		fenetre.addWindowListener(new ListenerFenetre());
		{
			JFileChooser	jf = new JFileChooser("./");
			// Cancelling the chooser exits with status 0, and any exception while loading the patch
			// is logged and exits with status 1, before any window is shown.
			if (jf.showOpenDialog(fenetre.getContentPane()) == JFileChooser.APPROVE_OPTION) {
				try {
					patch = new Patch(this, jf.getSelectedFile());
				} catch (Exception ex) {
					Logueur.loguer_texte("Impossible de charger le patch : " + ex);
					System.exit(1);
				}
			}
			else
				System.exit(0);
		}
		GridBagLayout		gbl = new GridBagLayout();
		GridBagConstraints	gbc = new GridBagConstraints();
		
		fenetre.getContentPane().setLayout(gbl);
		gbc.fill = GridBagConstraints.BOTH;
		
		// Fond
		fenetre.setBackground(coul_fond);
		
		// ONGLETS
		{
			c_infos = new Infos(patch.getZip());
			onglets.addTab("Informations", c_infos);
			{
				c_options = new Options();
				onglets.addTab("Options", c_options);
			}
			{
				c_structure = new Structure(patch);
				onglets.addTab("Structure", c_structure);
			}
			{
				c_log = new Log();
				onglets.addTab("Log", c_log);
			}
			{
				c_aide = new Aide();
				onglets.addTab("Aide", c_aide);
			}
			
			// Ajouts
			gbc.weightx = 5.0;
			// The tabs sit in column 0 and the steps panel in column 5 of the same row. Weights of
			// 5.0 and 1.0 give the tabs five sixths of any extra width.
			gbc.gridx = 0;
			gbc.weighty = 1.0;
			gbc.gridy = 0;
			gbl.setConstraints(onglets, gbc);
			fenetre.getContentPane().add(onglets);
		}
		{	
			c_etapes = new Etapes(this);
			// Ajouts
			gbc.weightx = 1.0;
			gbc.gridx = 5;
			gbc.weighty = 1.0;
			gbc.gridy = 0;
			gbl.setConstraints(c_etapes, gbc);
			fenetre.getContentPane().add(c_etapes);	
		}
		
			
		// Tailles et affichage
		fenetre.pack();
		{
			Dimension	dim_ecran = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension 	dim = fenetre.getSize();
		
			// Clamps the packed size to at most 640 by 480 and to the screen, then centres the
			// window. For example, a 700 by 500 pack on a 1920 by 1080 screen becomes 640 by 480,
			// placed at (640, 300).
			dim.height = Math.min(haut, dim.height);
			dim.width = Math.min(larg, dim.width);
			dim.height = Math.min(dim_ecran.height, dim.height);
			dim.width = Math.min(dim_ecran.width, dim.width);
		
			fenetre.setSize(dim);
			fenetre.setLocation((dim_ecran.width-dim.width)/2, (dim_ecran.height-dim.height)/2);
		}
		fenetre.setVisible(true);
		
		// Hands this frame to Logueur as the last step, after every panel, including the log tab,
		// exists.
		Logueur.setLog(this);
	}
	
	class ListenerFenetre extends WindowAdapter {
		public void windowClosing(WindowEvent ev) {
			System.exit(0);
		}
	}
	public Options	getOptions() { return c_options; }
	public Patch	getPatch() { return patch; }
	public Log		getLog() { return c_log; }
	public JTabbedPane	getOnglets() { return onglets; }
	
	public static void main(String[] args) {
		// Defers construction so the whole window is built on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() { public void run() { new Patcheur(); } });
	}
}
