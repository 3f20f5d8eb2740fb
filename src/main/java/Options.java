/*
 * Builds the options tab as three titled sections stacked vertically: where the CD image comes
 * from, checks made before patching, and logging choices. Only four controls are kept in fields.
 * The getters at the end read their live state, so callers see whatever the user has set at the
 * moment they ask. The browse button fills the path field through a file chooser. The two source
 * radio buttons share a group, so exactly one of them is selected at any time.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Options extends JPanel {
	JTextField		tf_fichier;
	JComboBox		cb_direct;
	JRadioButton	rb_direct;
	JCheckBox		cb_image;
	private Color	coul_evol = Color.BLUE;

	public Options() {
		JPanel	wimg, wimg_1, wimg_2, wimg_3;
		JRadioButton	rb;
		wimg = new JPanel();
		TitledBorder	jt;
		// This is a lowered etched border with its title aligned to the right, and the same
		// pattern is repeated for the other two sections.
		jt = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Image du CD ");
		jt.setTitleJustification(TitledBorder.RIGHT);
		wimg.setBorder(jt);
		wimg.setLayout(new BoxLayout(wimg, BoxLayout.Y_AXIS));
		{
			wimg_1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			{
				rb_direct = new JRadioButton("Extraire directement depuis le CD    ");
				cb_direct = new JComboBox();
				// Probes ten drive letters, lower case 'c' through 'l', and lists the upper-case
				// letter of each drive whose test returns 0. For example, when i is 2 the probe
				// gets 'e' and the list gains "E". If no drive passes, the list stays empty and
				// getLettreCD returns null.
				for (int i=0; i<10; ++i) {
					if (Librairie.imageCD_testDrive((char)('c'+i)) == 0)
						cb_direct.addItem(String.valueOf((char)('C'+i)));
				}
				wimg_1.add(rb_direct);
				wimg_1.add(new JLabel("Lecteur source :"));
				wimg_1.add(cb_direct);
			}
			wimg_2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			{
				rb = new JRadioButton("Utiliser une image de CD existante");
				cb_image = new JCheckBox("Conserver une copie");
				// Keeping a copy is on by default, so getSauvegarde returns true until the user
				// unticks it.
				cb_image.setSelected(true);
				wimg_2.add(rb);
				wimg_2.add(cb_image);
			}
			wimg_3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			{
				JLabel		lb = new JLabel("Fichier source/cible :");
				// The default is a relative path written with backslash separators. getIso returns
				// whatever text is in this field, without checking it.
				tf_fichier = new JTextField(".\\iso\\ChronoCross_CD1.iso", 20);
				tf_fichier.setFont(new Font("SansSerif", Font.PLAIN, 10));
				JButton		bt = new JButton("Parcourir...");
				bt.addMouseListener(new Parcourir());
				wimg_3.add(lb);
				wimg_3.add(tf_fichier);
				wimg_3.add(bt);
			}
			wimg.add(wimg_1);
			wimg.add(wimg_2);
			wimg.add(wimg_3);
			// Grouping makes the two source choices exclusive. Selecting the direct one here means
			// getCopieCD returns true until the user picks the existing-image option.
			ButtonGroup		bg = new ButtonGroup();
			bg.add(rb_direct);
			bg.add(rb);
			rb_direct.setSelected(true);
		}
		
		JPanel	wcomp, wcomp_1;
		
		wcomp = new JPanel();
		jt = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Application du patch ");
		jt.setTitleJustification(TitledBorder.RIGHT);
		wcomp.setBorder(jt);
		wcomp.setLayout(new BoxLayout(wcomp, BoxLayout.Y_AXIS));
		{
			wcomp_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			// This checkbox and every checkbox in the log section are created inline and not held
			// in fields, so none of the getters read them.
			wcomp_1.add(new JCheckBox("Vérification de la validité de l'image", true));
		}
		wcomp.add(wcomp_1);
		}
		JPanel	wlog, wlog_1;
		
		wlog = new JPanel();
		jt = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Log et débogage ");
		jt.setTitleJustification(TitledBorder.RIGHT);
		wlog.setBorder(jt);
		wlog.setLayout(new BoxLayout(wlog, BoxLayout.Y_AXIS));
		{
			wlog_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			{
				wlog_1.add(new JCheckBox("Informations de copie de CD (copie des secteurs)", true));
			}
			JPanel wlog_2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			{
				wlog_2.add(new JCheckBox("Chargement du patch (format correct, structure, ...)", true));
			}
			JPanel wlog_3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			{
				wlog_3.add(new JCheckBox("Application du patch (détails des opérations effectuées", true));
			}
			JPanel wlog_4 = new JPanel();
			wlog_4.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
			{
				JLabel		lb = new JLabel("Niveau de détail :");
				// This is a one-column field preset to "5". Like the checkboxes around it, it is
				// not reachable through any field.
				JTextField	tf = new JTextField("5", 1);
				wlog_4.add(lb);
				wlog_4.add(tf);
			}
			JPanel	wlog_5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			{	
				wlog_5.add(new JCheckBox("Enregistrement dans le fichier \"Log.txt\"", true));
			}
			wlog.add(wlog_1);
			wlog.add(wlog_2);
			wlog.add(wlog_3);
			wlog.add(wlog_4);
			wlog.add(wlog_5);
		}
		
		// Stacks the three sections top to bottom in one inner panel. That panel is then added to
		// this panel's default flow layout.
		JPanel page = new JPanel();
		page.setLayout(new BoxLayout(page, BoxLayout.Y_AXIS));
		{
			page.add(wimg);
			page.add(wcomp);
			page.add(wlog);
		}
		add(page);
	}
	
	private class Lancement_Arret extends MouseAdapter {
		public void mouseClicked(MouseEvent ev) {
			JFileChooser		jf = new JFileChooser("./");
			if (jf.showOpenDialog(ev.getComponent()) == JFileChooser.APPROVE_OPTION) {
				tf_fichier.setText(jf.getName(jf.getSelectedFile()));
			}
		}
	}
	
	/**
	 * Opens a chooser rooted at the working directory and, on approval, writes the chosen file's
	 * canonical path into the path field. If resolving that path throws, the exception is
	 * swallowed and the field keeps its previous text.
	 */
	private class Parcourir extends MouseAdapter {
		public void mouseClicked(MouseEvent ev) {
			JFileChooser		jf = new JFileChooser("./");
			if (jf.showOpenDialog(ev.getComponent()) == JFileChooser.APPROVE_OPTION) {
				try {
					tf_fichier.setText(jf.getSelectedFile().getCanonicalPath());
				} catch (Exception e) {}
			}
		}
	}
	
	/// Renvoie l'état du bouton de sauvegarde
	public boolean 	getSauvegarde() { return cb_image.isSelected(); }
	
	/// Renvoie le nom de l'ISO
	public	String		getIso() { return tf_fichier.getText(); }
	
	/// Renvoie si on doit copier depuis le CD, ou depuis un ISO
	public	boolean		getCopieCD() { return rb_direct.isSelected(); }
	
	/// Renvoie la lettre du CD en cas de copie depuis un CD
	public	String		getLettreCD() { return (String)cb_direct.getSelectedItem(); }
}
