/**
 * Step that dumps the file with the given number natively and logs the status.
 */
public class Modif_Dump
  extends Modif
{
  private int fich;

  public Modif_Dump(int fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Dump du fichier " + fich;
  }

  public void appliquer()
  {
    Logueur.loguer(this, Librairie.dumpRein_dump(fich));
  }
}
