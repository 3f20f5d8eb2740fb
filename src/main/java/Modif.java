/*
 * Base of the patch steps, and the loader that turns the Infos.lst entry of the patch archive into
 * a tree of modifications. Each line is "keyword : argument"; a group line opens a Modif_Liste
 * that collects the following lines as children until an end line. The archive and the stop and
 * pause flags are static, so every step shares them.
 */
import java.io.BufferedReader;
import java.io.IOException;

public abstract class Modif
  extends CheckNode
{
  private static String nom_infos = "Infos.lst";
  protected static String base_dir = "Patch";
  protected static ZipPatch patch;

  private static Log log = null;

  protected static boolean stop = false;
  protected static boolean pause = false;
  
  public static Modif chargement(ZipPatch patch)
    throws IOException
  {
    Modif.patch = patch;
    
    BufferedReader infos = Modif.patch.getData(nom_infos);

    if(infos == null) throw new IOException();

    // The reader is closed whether loading succeeds or throws.
    try(infos)
    {
      return Modif.charge_rec(infos);
    }
  }
  
  public static Modif charge_rec(BufferedReader infos)
    throws IOException
  {
    String ligne = infos.readLine();
    // Running out of lines, even inside a group, fails the whole load.
    if(ligne == null) throw new IOException();
    
    String[] mots = ligne.trim().split(" : ");
    
    Modif objet = null;
    
    if(mots[0].equals("dump"))
    {
      objet = new Modif_Dump(Integer.parseInt(mots[1]));
    }
    else if(mots[0].equals("rein"))
    {
      objet = new Modif_Rein(Integer.parseInt(mots[1]));
    }
    else if(mots[0].equals("cptD"))
    {
      objet = new Modif_CptD(mots[1]);
    }
    else if(mots[0].equals("cptC"))
    {
      objet = new Modif_CptC(mots[1]);
    }
    else if(mots[0].equals("drpD"))
    {
      objet = new Modif_DrpD(mots[1]);
    }
    else if(mots[0].equals("drpC"))
    {
      objet = new Modif_DrpC(mots[1]);
    }
    else if(mots[0].equals("extr"))
    {
      objet = new Modif_Extr(mots[1]);
    }
    else if(mots[0].equals("ips"))
    {
      objet = new Modif_Ips(mots[1]);
    }
    else if(mots[0].equals("group"))
    {
      objet = new Modif_Liste(mots[1]);
      
      Modif fils;
      
      // The recursive call returns null on an end line, which closes the group. For example,
      // "group : A", "ips : x", "end" yields A with one child.
      while((fils = Modif.charge_rec(infos)) != null)
      {
        objet.add(fils);
      }
    }
    else if(mots[0].equals("end"))
    {
      return null; // fin d'un groupe de modif
    }
    else
    {
      throw new IOException();
    }

    return objet;
  }
  
  public abstract void appliquer();
  public abstract String toString();
  
  public void setPause(boolean pause)
  {
    Modif.pause = pause;
  }
}
